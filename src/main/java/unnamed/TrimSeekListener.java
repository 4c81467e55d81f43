/*
 * Called by the trim and split panels with two ms values to show a still frame. It first pauses
 * both players if playing, resets the play button and stops position updates. Then it seeks the
 * video through ItemClickHandler.seekSource and updates the seek bar and the two time labels.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velnebex.app.MainActivity;
import com.google.android.exoplayer2.Player;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Puts the preview where the trim or split panel points. Kind 0 (trim): a handle moved, the
 * arguments are its time in ms of the video and the selected length; kind 1 (split): a segment
 * was selected, the arguments are its start and end, which become the preview range.
 */
public final class TrimSeekListener implements Function2 {
    public final int kind;
    public final MainActivity activity;
    public final SeekBar seekBar;
    public final TextView currentTimeView;
    public final TextView totalTimeView;

    public TrimSeekListener(MainActivity activity, SeekBar seekBar, TextView currentTimeView, TextView totalTimeView, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.seekBar = seekBar;
        this.currentTimeView = currentTimeView;
        this.totalTimeView = totalTimeView;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        MainActivity a = this.activity;
        // Both arguments arrive boxed, as Function2 passes them from Kotlin callers.
        long firstMs = ((Number) first).longValue();
        long secondMs = ((Number) second).longValue();
        // Either panel shows a still frame: playback stops first.
        if (a.isPlaying) {
            Player player = a.player;
            if (player != null) {
                player.pause();
            }
            Player secondary = a.secondaryPlayer;
            if (secondary != null) {
                secondary.pause();
            }
            a.isPlaying = false;
            ImageView btn = a.playPauseButton;
            if (btn != null) {
                btn.setImageResource(android.R.drawable.ic_media_play);
            }
            a.stopPositionUpdates();
        }
        // Any kind other than 0 takes the split path.
        switch (this.kind) {
            case 0: {
                ItemClickHandler.seekSource(a, firstMs);
                long videoMs = a.videoDuration;
                // The check on videoMs avoids dividing by zero before the duration is known.
                if (seekBar != null && videoMs > 0) {
                    // Progress is in thousandths of the whole video, so 30000 of 120000 ms gives
                    // 250.
                    seekBar.setProgress((int) (firstMs * 1000 / videoMs));
                }
                if (currentTimeView != null) {
                    currentTimeView.setText(MainActivity.formatTime(firstMs));
                }
                if (totalTimeView != null) {
                    totalTimeView.setText(MainActivity.formatTime(secondMs));
                }
                // Unit.INSTANCE is returned because the Kotlin callers expect a Unit result.
                return Unit.INSTANCE;
            }
            default: {
                // The segment bounds are stored on the activity and become the preview range.
                a.segmentStart = firstMs;
                a.segmentEnd = secondMs;
                ItemClickHandler.seekSource(a, firstMs);
                if (seekBar != null) {
                    // Positions now count from the segment start, so the bar and current time
                    // restart at 0.
                    seekBar.setProgress(0);
                }
                if (currentTimeView != null) {
                    currentTimeView.setText(MainActivity.formatTime(0L));
                }
                if (totalTimeView != null) {
                    // The total shows the segment length, so 2000 to 5000 shows as 3000 ms.
                    totalTimeView.setText(MainActivity.formatTime(secondMs - firstMs));
                }
                return Unit.INSTANCE;
            }
        }
    }
}
