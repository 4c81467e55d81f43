/*
 * ListenerSet.Event that forwards one media load event to an AnalyticsListener. The type code
 * fixes which callback it calls: onLoadStarted, onLoadCompleted or onLoadCanceled. Each call
 * passes the same event time, load info and media data given at construction.
 */
package unnamed;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.util.ListenerSet;

public final class LoadEventNotifier implements ListenerSet.Event {
    /**
     * 0 maps to started, 1 to completed, and any other value to canceled.
     */
    public final int type;
    public final AnalyticsListener.EventTime eventTime;
    public final LoadEventInfo loadEventInfo;
    public final MediaLoadData mediaLoadData;

    public LoadEventNotifier(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, int type) {
        this.type = type;
        this.eventTime = eventTime;
        this.loadEventInfo = loadEventInfo;
        this.mediaLoadData = mediaLoadData;
    }

    @Override
    public final void invoke(Object obj) {
        // The argument is cast to AnalyticsListener, so any other type throws ClassCastException.
        switch (this.type) {
            case 0:
                ((AnalyticsListener) obj).onLoadStarted(this.eventTime, this.loadEventInfo, this.mediaLoadData);
                return;
            case 1:
                ((AnalyticsListener) obj).onLoadCompleted(this.eventTime, this.loadEventInfo, this.mediaLoadData);
                return;
            default:
                ((AnalyticsListener) obj).onLoadCanceled(this.eventTime, this.loadEventInfo, this.mediaLoadData);
                return;
        }
    }
}
