package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.velnebex.app.R;

/**
 * Drawn over the split panel's thumbnail scroll view: each segment's colour bar, deleted spans
 * darkened, the selected segment outlined, split lines, and the playhead in the middle.
 */
public final class ThumbnailStrip extends View {
    public final SegmentEditor editor;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ThumbnailStrip(SegmentEditor editor, Context context) {
        super(context);
        this.editor = editor;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        SegmentEditor ed = this.editor;
        if (ed.duration <= 0 || ed.totalWidth <= 0) return;
        View root = ed.rootView;
        View scrollView = root != null ? root.findViewById(R.id.thumbnailScrollView) : null;
        float scrollX = scrollView != null ? scrollView.getScrollX() : 0;
        float half = getWidth() / 2f;
        float height = getHeight();
        Paint p = this.paint;

        // Segments between consecutive boundaries; deleted ones are darkened, kept ones get their
        // colour, the selected kept one an outline.
        int kept = 0;
        int count = ed.splitPoints.size() + 1;
        for (int i = 0; i < count; i++) {
            long start = i == 0 ? 0L : ((Number) ed.splitPoints.get(i - 1)).longValue();
            long end = i == count - 1 ? ed.duration : ((Number) ed.splitPoints.get(i)).longValue();
            float left = half + (float) start / ed.duration * ed.totalWidth - scrollX;
            float right = half + (float) end / ed.duration * ed.totalWidth - scrollX;
            boolean deleted = false;
            for (Object o : ed.deletedRanges) {
                SegmentRange range = (SegmentRange) o;
                if (start + ed.startOffset >= range.start && end + ed.startOffset <= range.end) {
                    deleted = true;
                    break;
                }
            }
            p.setStyle(Paint.Style.FILL);
            if (deleted) {
                p.setColor(0xB3000000);
                canvas.drawRect(left, 0f, right, height, p);
                continue;
            }
            p.setColor(((Number) ed.segmentColors.get(i % ed.segmentColors.size())).intValue());
            canvas.drawRect(left, 0f, right, 6f, p);
            canvas.drawRect(left, height - 6f, right, height, p);
            if (kept == ed.selectedIndex) {
                p.setStyle(Paint.Style.STROKE);
                p.setStrokeWidth(4f);
                p.setColor(Color.WHITE);
                canvas.drawRect(left + 2f, 2f, right - 2f, height - 2f, p);
            }
            kept++;
        }

        p.setStyle(Paint.Style.FILL);
        p.setColor(Color.WHITE);
        for (Object point : ed.splitPoints) {
            float x = half + (float) ((Number) point).longValue() / ed.duration * ed.totalWidth - scrollX;
            canvas.drawRect(x - 1.5f, 0f, x + 1.5f, height, p);
        }

        p.setColor(Color.RED);
        canvas.drawRect(half - 1.5f, 0f, half + 1.5f, height, p);
    }
}
