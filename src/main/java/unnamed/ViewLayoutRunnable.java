package unnamed;

import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.velnebex.app.MainActivity;
import com.velnebex.app.R;

/**
 * Posted editor steps; kind picks one. 0 runs once the editor is laid out: the subtitle renderer
 * takes the size of the video on screen. 1 runs when playback reaches the end: the editor shows
 * itself paused and goes back to the start of the kept timeline.
 */
public final class ViewLayoutRunnable implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public ViewLayoutRunnable(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                activity.syncSubtitleSize();
                return;
            // Kind 1 and any unlisted kind.
            default: {
                activity.isPlaying = false;
                activity.stopPositionUpdates();
                Player secondary = activity.secondaryPlayer;
                if (secondary != null) secondary.pause();
                ImageView playPause = activity.playPauseButton;
                if (playPause != null) playPause.setImageResource(android.R.drawable.ic_media_play);
                Player player = activity.player;
                // The start is trimStart if set, else segmentStart, else 0. For example, trimStart
                // 0 and segmentStart 5000 seek to 5000 ms.
                long start = activity.trimStart > 0 ? activity.trimStart : (activity.segmentStart > 0 ? activity.segmentStart : 0L);
                if (player != null) {
                    player.pause();
                    player.seekTo(start);
                }
                SeekBar timeline = activity.findViewById(R.id.timelineSeekBar);
                // The bar and the clock count from the kept start, so both read 0 even when the
                // seek went past 0.
                if (timeline != null) timeline.setProgress(0);
                TextView currentTimeText = activity.findViewById(R.id.currentTimeText);
                if (currentTimeText != null) currentTimeText.setText(MainActivity.formatTime(0L));
            }
        }
    }
}
