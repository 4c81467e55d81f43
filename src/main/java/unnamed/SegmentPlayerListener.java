package unnamed;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;

/**
 * Listens to the player the split panel builds from the kept segments (one clipped item each):
 * a new item moves the panel to that segment's start, an error is shown as a toast.
 */
public final class SegmentPlayerListener implements Player.Listener {
    public final ExoPlayer player;
    public final SegmentEditor editor;

    public SegmentPlayerListener(ExoPlayer player, SegmentEditor editor) {
        this.player = player;
        this.editor = editor;
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
        if (mediaItem != null) {
            // A null item is ignored. The clipped start is the segment's start in source ms.
            editor.updatePosition(mediaItem.clippingConfiguration.startPositionMs);
        }
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        // Posted through the main handler so the toast is shown on the main thread.
        editor.mainHandler.post(new TaskRunnable(editor, 17, error));
    }
}
