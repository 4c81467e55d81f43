/*
 * Wraps one dropped-frames report or one frame-processing-offset report as a ListenerSet event.
 * The constructor used fixes kind, and invoke later hands the stored event time and the two
 * numbers to each AnalyticsListener it is given. For kind 0, windowIndex is the second argument of
 * onDroppedVideoFrames and positionMs is the third; kind 1 swaps that order to match
 * onVideoFrameProcessingOffset.
 */
package unnamed;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;

public final class AnalyticsEvent implements ListenerSet.Event {
    /**
     * Set only by the constructors: 0 from the (int, long) overload and 1 from the (long, int)
     * overload.
     */
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final int windowIndex;
    public final long positionMs;

    public AnalyticsEvent(AnalyticsListener.EventTime eventTime, int i, long j) {
        this.kind = 0;
        this.eventTime = eventTime;
        this.windowIndex = i;
        this.positionMs = j;
    }

    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public final void invoke(Object obj) {
        switch (this.kind) {
            case 0:
                long j = this.positionMs;
                AnalyticsListener analyticsListener = (AnalyticsListener) obj;
                analyticsListener.onDroppedVideoFrames(this.eventTime, this.windowIndex, j);
                return;
            // Every kind other than 0 lands here, and only kind 1 is ever assigned.
            default:
                int i2 = this.windowIndex;
                AnalyticsListener analyticsListener2 = (AnalyticsListener) obj;
                analyticsListener2.onVideoFrameProcessingOffset(this.eventTime, this.positionMs, i2);
                return;
        }
    }

    /**
     * Only the parameter order (long, int) tells this overload apart from the first, so swapping
     * the argument types at a call site silently changes the kind.
     */
    public AnalyticsEvent(AnalyticsListener.EventTime eventTime, long j, int i) {
        this.kind = 1;
        this.eventTime = eventTime;
        this.positionMs = j;
        this.windowIndex = i;
    }
}
