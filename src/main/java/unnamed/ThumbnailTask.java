package unnamed;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;

import com.velnebex.app.R;

import java.util.List;

/**
 * Runs off the UI thread: takes counts.get(i) frames, evenly spaced, from each segment i and posts
 * each one (null when a frame cannot be read) to the strip, then the spacers. It stops once a newer
 * load or a reset has changed the editor's requestId.
 */
public final class ThumbnailTask implements Runnable {
    public final SegmentEditor editor;
    public final Uri uri;
    public final List segments;
    public final int requestId;
    public final List counts;
    public final int thumbHeight;

    public ThumbnailTask(SegmentEditor editor, Uri uri, List segments, int requestId, List counts, int thumbHeight) {
        this.editor = editor;
        this.uri = uri;
        this.segments = segments;
        this.requestId = requestId;
        this.counts = counts;
        this.thumbHeight = thumbHeight;
    }

    @Override
    public final void run() {
        SegmentEditor ed = this.editor;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // When the source cannot be opened, every slot still gets a null frame, so the strip ends
        // with the cell count it expects.
        boolean opened;
        try {
            retriever.setDataSource(ed.activity, this.uri);
            opened = true;
        } catch (Exception e) {
            opened = false;
        }
        try {
            for (int i = 0; i < segments.size() && i < counts.size(); i++) {
                Pair segment = (Pair) segments.get(i);
                long start = ((Number) segment.getFirst()).longValue();
                long end = ((Number) segment.getSecond()).longValue();
                int count = ((Number) counts.get(i)).intValue();
                // Example: a 0 to 9000 ms segment with count 3 gives frames at 1500, 4500 and 7500
                // ms.
                for (int j = 0; j < count; j++) {
                    // Checked before every frame. A stale task returns here, through the finally,
                    // and posts neither the spacers nor the seek.
                    if (ed.requestId.get() != this.requestId) return;
                    // The middle of each of the count equal slots of the segment.
                    long timeMs = start + (end - start) * (2L * j + 1) / (2L * count);
                    Bitmap frame = null;
                    if (opened) {
                        try {
                            // The retriever takes microseconds. The frame comes from the sync
                            // frame nearest the slot's middle, not the exact time.
                            frame = retriever.getFrameAtTime(timeMs * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                            // Only taller frames are scaled, keeping the aspect ratio: 1920x1080
                            // with thumbHeight 90 becomes 160x90. Width never drops below 1.
                            if (frame != null && frame.getHeight() > thumbHeight) {
                                Bitmap small = Bitmap.createScaledBitmap(frame, Math.max(1, frame.getWidth() * thumbHeight / frame.getHeight()), thumbHeight, true);
                                // createScaledBitmap can hand back the same bitmap, which must not
                                // be recycled while it is still in use.
                                if (small != frame) frame.recycle();
                                frame = small;
                            }
                        } catch (Exception e) {
                            frame = null;
                        }
                    }
                    ed.mainHandler.post(new ThumbnailUpdater(ed, this.requestId, frame, thumbHeight, 1));
                }
            }
        } finally {
            try {
                // In the finally so the retriever is released on the stale-request return as well.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        View root = ed.rootView;
        View scrollView = root != null ? root.findViewById(R.id.thumbnailScrollView) : null;
        // Posted after every frame, so the main thread handles it once the frames are in.
        ed.mainHandler.post(new ThumbnailUpdater(ed, this.requestId, scrollView, thumbHeight, 0));
        // Runs after the spacers are laid out: the strip is scrolled to the panel's position.
        ed.mainHandler.post(new SeekRunnable(ed, ed.position + ed.startOffset, 1));
    }
}
