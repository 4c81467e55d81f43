package unnamed;

import com.velnebex.app.MainActivity;
import com.google.android.exoplayer2.Player;

public final class PlaybackStateListener implements Player.Listener {
    public final MainActivity activity;

    public PlaybackStateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        if (playbackState == 3) {
            MainActivity a = activity;
            Player p = a.player;
            if (p != null) {
                p.seekTo(a.trimStart);
            }
            p = a.player;
            if (p != null) {
                p.pause();
            }
            p = a.secondaryPlayer;
            if (p != null) {
                p.seekTo(a.trimStart);
            }
            p = a.player;
            if (p != null) {
                // Unregistering keeps later state 3 events on the main player from seeking again.
                p.removeListener(this);
            }
        }
    }

}
