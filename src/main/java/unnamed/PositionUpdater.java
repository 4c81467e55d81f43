/*
 * Runnable that stops playback once the main player reaches a target position. If the position is
 * at or past seekPosition while playing, it seeks back, pauses both players, resets the play
 * button and isPlaying, stops position updates, and writes the timeline views. Otherwise, while
 * the player is still playing, it posts itself on the main handler 50 ms later. If the player is
 * paused before the target, it stops re-posting.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velnebex.app.MainActivity;
import com.velnebex.app.R;
import com.google.android.exoplayer2.Player;

public final class PositionUpdater implements Runnable {
    public final MainActivity activity;
    public final long seekPosition;
    public final long duration;

    public PositionUpdater(MainActivity activity, long seekPosition, long duration) {
        this.activity = activity;
        this.seekPosition = seekPosition;
        this.duration = duration;
    }

    @Override
    public void run() {
        Player player = activity.player;
        // With no player there is nothing to check and no re-post.
        if (player == null) return;

        long currentPosition = player.getCurrentPosition();
        if (currentPosition >= seekPosition && player.isPlaying()) {
            // Pause at the seek position
            player.seekTo(seekPosition);
            player.pause();
            if (activity.secondaryPlayer != null) {
                activity.secondaryPlayer.pause();
            }
            
            // Update UI
            ImageView playPauseBtn = activity.playPauseButton;
            if (playPauseBtn != null) {
                playPauseBtn.setImageResource(android.R.drawable.ic_media_play);
            }
            activity.isPlaying = false;
            // This branch does not re-post the runnable, so the polling loop ends here.
            activity.stopPositionUpdates();
            
            // Update timeline views if present
            long relativePos = seekPosition - duration;
            SeekBar timelineSeekBar = activity.findViewById(R.id.timelineSeekBar);
            if (timelineSeekBar != null) {
                // The progress is set to 1000 whatever the position.
                timelineSeekBar.setProgress(1000);
            }
            TextView currentTimeText = activity.findViewById(R.id.currentTimeText);
            if (currentTimeText != null) {
                currentTimeText.setText(MainActivity.formatTime(relativePos));
            }
            TextView totalTimeText = activity.findViewById(R.id.totalTimeText);
            if (totalTimeText != null) {
                totalTimeText.setText(MainActivity.formatTime(relativePos));
            }
        } else if (player.isPlaying()) {
            // Continue updating
            activity.mainHandler.postDelayed(this, 50);
        }
    }
}
