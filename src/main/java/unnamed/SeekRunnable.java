package unnamed;

import android.view.View;
import android.widget.TextView;

import com.velnebex.app.R;

/**
 * Split panel UI work posted to the main thread. Kind 1: scroll the thumbnail strip so that the
 * given ms of the video sits under the playhead in its middle.
 */
public final class SeekRunnable implements Runnable {
    public final SegmentEditor editor;
    public final long timeMs;
    public final int kind;

    public SeekRunnable(SegmentEditor editor, long timeMs, int kind) {
        this.editor = editor;
        this.timeMs = timeMs;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default: {
                SegmentEditor ed = this.editor;
                // A zero duration or width would divide by zero, so nothing moves until both are
                // known.
                if (ed.duration <= 0 || ed.totalWidth <= 0) return;
                TextView timeText = ed.timeText;
                if (timeText != null) {
                    timeText.setText(SegmentEditor.formatTime(this.timeMs));
                }
                View root = ed.rootView;
                View scrollView = root != null ? root.findViewById(R.id.thumbnailScrollView) : null;
                if (scrollView != null) {
                    // This is the inverse of the scroll mapping: 15000 ms past a zero offset on a
                    // 1200 px strip of 60000 ms scrolls to 300. It multiplies before dividing, in
                    // long, to keep precision.
                    scrollView.scrollTo((int) ((this.timeMs - ed.startOffset) * ed.totalWidth / ed.duration), 0);
                }
                View strip = ed.thumbnailStrip;
                if (strip != null) {
                    strip.invalidate();
                }
            }
        }
    }
}
