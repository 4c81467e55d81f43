/*
 * Adapts an AnalyticsCollector as a Guava Function for an ExoPlayer builder, returning the stored
 * collector.
 */
package unnamed;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.util.Clock;
import com.google.common.base.Function;

public final class PlayerBuilderMapper implements Function {
    public final int kind;
    public final AnalyticsCollector collector;

    public PlayerBuilderMapper(AnalyticsCollector analyticsCollector, int i) {
        this.kind = i;
        this.collector = analyticsCollector;
    }

    @Override
    public final Object apply(Object clock) {
        switch (this.kind) {
            case 0:
                return this.collector;
            default:
                return this.collector;
        }
    }
}
