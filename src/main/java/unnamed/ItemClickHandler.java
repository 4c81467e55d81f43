package unnamed;

import android.widget.SeekBar;
import android.widget.TextView;

import com.velnebex.app.MainActivity;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The split panel's seek (its Preview button): kind 0 puts the preview at the given ms of the video
 * and shows that point on the editor timeline.
 */
public final class ItemClickHandler implements Function1 {
    public final int kind;
    public final MainActivity activity;
    public final SeekBar seekBar;
    public final TextView currentTimeView;

    public ItemClickHandler(MainActivity activity, SeekBar seekBar, TextView currentTimeView, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.seekBar = seekBar;
        this.currentTimeView = currentTimeView;
    }

    /**
     * Seeks the editor's player to ms of the video. After a split-panel delete the player holds one
     * clipped item per kept segment, so the seek goes to the item that holds the time.
     */
    public static void seekSource(MainActivity activity, long ms) {
        ExoPlayer player = activity.player;
        if (player == null) return;
        int count = player.getMediaItemCount();
        // With one item or none, the plain seekTo(ms) below is used.
        if (count > 1) {
            for (int i = 0; i < count; i++) {
                MediaItem.ClippingConfiguration clip = player.getMediaItemAt(i).clippingConfiguration;
                // The first item whose clip ends after ms is chosen. For example, with clips
                // 0–4000 and 9000–15000, ms 10000 seeks item 1 to 1000.
                if (ms < clip.endPositionMs) {
                    // A time inside a removed gap, such as 6000 above, clamps to 0, the start of
                    // the next kept segment.
                    player.seekTo(i, Math.max(0L, ms - clip.startPositionMs));
                    return;
                }
            }
        }
        // This is also reached when ms lies at or past the end of every clip.
        player.seekTo(ms);
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            default: {
                long ms = ((Number) value).longValue();
                seekSource(this.activity, ms);
                Pair progress = this.activity.computeTimelineProgress(ms);
                long position = ((Number) progress.getFirst()).longValue();
                long total = ((Number) progress.getSecond()).longValue();
                if (seekBar != null && total > 0) {
                    // Progress uses a 0–1000 scale, so position 30000 of total 120000 gives 250.
                    // The total > 0 check avoids a division by zero.
                    seekBar.setProgress((int) (position * 1000 / total));
                }
                if (currentTimeView != null) {
                    currentTimeView.setText(MainActivity.formatTime(position));
                }
                return Unit.INSTANCE;
            }
        }
    }
}
