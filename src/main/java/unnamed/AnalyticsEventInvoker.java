package unnamed;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Delivers one event to each listener. Mode 0 is an audio underrun and every other mode a bandwidth estimate, both with the
 * same window index and positions.
 */
public final class AnalyticsEventInvoker implements ListenerSet.Event {
   public final int mode;
   public final AnalyticsListener.EventTime eventTime;
   public final int windowIndex;
   public final long positionMs;
   public final long contentPositionMs;

   public AnalyticsEventInvoker(AnalyticsListener.EventTime eventTime, int windowIndex, long positionMs, long contentPositionMs, int mode) {
      this.mode = mode;
      this.eventTime = eventTime;
      this.windowIndex = windowIndex;
      this.positionMs = positionMs;
      this.contentPositionMs = contentPositionMs;
   }

   @Override
   public final void invoke(Object listener) {
      switch (this.mode) {
         case 0:
            ((AnalyticsListener) listener).onAudioUnderrun(this.eventTime, this.windowIndex, this.positionMs, this.contentPositionMs);
            return;
         default:
            ((AnalyticsListener) listener).onBandwidthEstimate(this.eventTime, this.windowIndex, this.positionMs, this.contentPositionMs);
            return;
      }
   }
}
