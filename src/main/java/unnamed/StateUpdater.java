package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Split panel UI resets posted to the main thread: 0 after reset (no thumbnails, no selection),
 * 1 when a load starts (the old thumbnails go before the new ones arrive).
 */
public final class StateUpdater implements Runnable {
    public final SegmentEditor editor;
    public final int kind;

    public StateUpdater(SegmentEditor editor, int kind) {
        this.editor = editor;
        this.kind = kind;
    }

    @Override
    public final void run() {
        SegmentEditor ed = this.editor;
        ViewGroup thumbnails = ed.thumbnailContainer;
        if (thumbnails != null) {
            thumbnails.removeAllViews();
        }
        if (this.kind == 0) {
            TextView timeText = ed.timeText;
            if (timeText != null) {
                timeText.setText(SegmentEditor.formatTime(0L));
            }
        }
        ed.updateButtons();
        View strip = ed.thumbnailStrip;
        if (strip != null) {
            strip.invalidate();
        }
    }
}
