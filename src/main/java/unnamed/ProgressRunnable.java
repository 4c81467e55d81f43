package unnamed;

import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.velnebex.app.MainActivity;
import com.velnebex.app.R;

import kotlin.ranges.RangesKt;

/**
 * While the editor plays, moves the timeline bar (0..1000) and the current time along the kept
 * timeline every 50 ms (computeTimelineProgress), and hands the playback position to the crop view
 * so its caption preview follows. togglePlayback posts it and stopPositionUpdates removes it.
 */
public final class ProgressRunnable implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public ProgressRunnable(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        Player player = activity.player;
        // When playback stops or the player is gone, the repost below is skipped and the loop
        // ends.
        if (!activity.isPlaying || player == null) return;
        Pair<Long, Long> progress = activity.computeTimelineProgress(player.getCurrentPosition());
        long current = progress.getFirst();
        long total = progress.getSecond();
        // A total of 0 would divide by zero, so the bar and the time stay unchanged until some
        // kept length exists.
        if (total > 0) {
            SeekBar timeline = activity.findViewById(R.id.timelineSeekBar);
            // Scaled to 0..1000, e.g. 1500 of 6000 ms gives 250. Clamping covers positions outside
            // the kept length.
            if (timeline != null) timeline.setProgress(RangesKt.coerceIn((int) (current * 1000 / total), 0, 1000));
            TextView currentTimeText = activity.findViewById(R.id.currentTimeText);
            if (currentTimeText != null) currentTimeText.setText(MainActivity.formatTime(current));
        }
        com.velnebex.app.CropView cropView = activity.cropView;
        if (cropView != null) {
            cropView.setCurrentPositionMs(player.getCurrentPosition());
            cropView.invalidate();
        }
        // Reposts itself every 50 ms for as long as playback continues.
        activity.mainHandler.postDelayed(this, 50);
    }
}
