package unnamed;

import android.view.View;

import com.velnebex.app.MainActivity;
import com.google.android.exoplayer2.Player;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * MainActivity actions handed to its panels; kind picks the branch. For the effects panel: 0 the
 * playhead on the editor timeline (ms into the kept segments), 1 that timeline's length in ms, 3
 * the colour settings handed to the preview's EffectRenderer. For the recap: 2 brings the recap
 * audio player to the video's position. For the captions: 4 the editor's video, 5 its custom
 * audio, 6 the trim range (null when untrimmed).
 */
public final class ActivityAction implements Function0 {
    public final int kind;
    public final MainActivity activity;

    public ActivityAction(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        MainActivity a = this.activity;
        switch (this.kind) {
            case 0:
            case 1: {
                Player player = a.player;
                // With no player the timeline is read at 0 ms. The pair is (playhead, total
                // length), both in ms of the kept timeline.
                Pair timeline = a.computeTimelineProgress(player != null ? player.getCurrentPosition() : 0L);
                return this.kind == 0 ? timeline.getFirst() : timeline.getSecond();
            }
            case 2: {
                Player main = a.player;
                Player second = a.secondaryPlayer;
                // The audio player only moves when both players exist.
                if (main != null && second != null) {
                    second.seekTo(main.getCurrentPosition());
                }
                return Unit.INSTANCE;
            }
            case 4:
                return a.videoUri;
            case 5:
                return a.customAudioFile;
            case 6:
                // A trimEnd of 0 or less means untrimmed, so null comes back and trimStart is
                // ignored.
                return a.trimEnd > 0 ? new Pair(a.trimStart, a.trimEnd) : null;
            case 3: {
                EffectsPanel panel = a.effectsController;
                EffectRenderer renderer = a.effectRenderer;
                // Colours are copied only when both panel and renderer exist, but the crop view is
                // redrawn either way.
                if (panel != null && renderer != null) {
                    renderer.brightness = panel.brightness;
                    renderer.contrast = panel.contrast;
                    renderer.saturation = panel.saturation;
                    renderer.applyColorFilter();
                }
                View cropView = a.cropView;
                if (cropView != null) {
                    cropView.invalidate();
                }
                return Unit.INSTANCE;
            }
            default:
                return Unit.INSTANCE;
        }
    }
}
