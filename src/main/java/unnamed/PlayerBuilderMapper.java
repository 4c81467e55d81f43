package unnamed;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.util.Clock;

public final class PlayerBuilderMapper implements ValueMapper {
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
                return ExoPlayer.Builder.t(this.collector, (Clock) clock);
            default:
                return ExoPlayer.Builder.g(this.collector, (Clock) clock);
        }
    }
}
