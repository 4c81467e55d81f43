package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import kotlin.ranges.RangesKt;

/**
 * The thumbnail strip scrolled: the time under the playhead in its middle becomes the split
 * panel's position, and the segment there is shown.
 */
public final class ScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    public final SegmentEditor editor;
    public final HorizontalScrollView scrollView;

    public ScrollListener(SegmentEditor editor, HorizontalScrollView scrollView) {
        this.editor = editor;
        this.scrollView = scrollView;
    }

    @Override
    public final void onScrollChanged() {
        SegmentEditor ed = this.editor;
        // A zero duration or width would divide by zero, so nothing updates until both are known.
        if (ed.duration <= 0 || ed.totalWidth <= 0) return;
        // The leading spacer is half the view wide, so scrollX is the playhead's x on the strip.
        long relative = (long) ((double) scrollView.getScrollX() / ed.totalWidth * ed.duration);
        // For example, scrollX 300 on a 1200 px strip of a 60000 ms clip gives 15000 ms, clamped
        // to stay within the clip.
        ed.position = RangesKt.coerceIn(relative, 0L, ed.duration);
        TextView timeText = ed.timeText;
        if (timeText != null) {
            // position is relative to the clip, and adding startOffset makes the shown time
            // absolute.
            timeText.setText(SegmentEditor.formatTime(ed.position + ed.startOffset));
        }
        ed.updateSegmentInfo();
        ed.updateButtons();
        View strip = ed.thumbnailStrip;
        if (strip != null) {
            strip.invalidate();
        }
    }
}
