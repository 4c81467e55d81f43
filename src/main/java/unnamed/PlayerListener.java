/*
 * Keeps MainActivity's playback fields and time label in step with an ExoPlayer. On a media item
 * change it records the new index and, when a split panel exists, moves the editor to that
 * segment's start. On reaching the ready state it stores the duration and refreshes the
 * trim-related values and the total-time label. On the ended state it posts a ViewLayoutRunnable
 * to the UI thread.
 */
package unnamed;

import android.widget.TextView;

import com.velnebex.app.MainActivity;
import com.velnebex.app.R;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;

import java.util.ArrayList;

public final class PlayerListener implements Player.Listener {
    public final MainActivity activity;
    public final ExoPlayer player;

    public PlayerListener(MainActivity activity, ExoPlayer player) {
        this.activity = activity;
        this.player = player;
    }

    @Override
    public void onMediaItemTransition(MediaItem item, int reason) {
        int newIndex = player.getCurrentMediaItemIndex();
        MainActivity activity = this.activity;
        activity.previewIndex = newIndex;

        SegmentEditor editor = activity.splitPanel;
        if (editor != null) {
            ArrayList segments = editor.getSegments();
            int total    = segments.size();
            int prevIdx  = activity.previewIndex;

            // An index outside the segment list, such as any index into an empty list, leaves the
            // editor position unchanged.
            if (prevIdx >= 0 && prevIdx < total) {
                long startMs = ((Number) ((Pair) segments.get(prevIdx)).getFirst()).longValue();
                editor.updatePosition(startMs);
            }
        }
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        MainActivity activity = this.activity;

        if (state == Player.STATE_READY) {
            activity.videoDuration = player.getDuration();
            long trimEnd = activity.trimEnd;
            // Without a trim end, the last seek position is set to the full duration, and the
            // label below then shows it.
            if (trimEnd <= 0) {
                activity.lastSeekPosition = player.getDuration();
            }

            RecapManager controller = activity.recapController;
            if (controller != null) {
                long end = activity.trimEnd;
                long clipDuration = end > 0 ? end - activity.trimStart : player.getDuration();
                controller.recapEndMs = clipDuration;
            }

            long end = activity.trimEnd;
            // Shows the trimmed length when a trim end is set, so start 2000 and end 7000 give
            // 5000 ms; otherwise it shows a positive last seek position, else the full duration.
            long displayTime = end > 0
                    ? end - activity.trimStart
                    : activity.lastSeekPosition > 0
                        ? activity.lastSeekPosition
                        : player.getDuration();

            TextView tv = activity.findViewById(R.id.totalTimeText);
            if (tv != null)
                tv.setText(MainActivity.formatTime(displayTime));
        }

        if (state == Player.STATE_ENDED) {
            activity.runOnUiThread(new ViewLayoutRunnable(activity, 1));
        }
    }
}
