package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velnebex.app.MainActivity;

import java.util.List;

/**
 * The trim panel: a start and an end handle over the timeline. Positions are in ms of the panel's
 * timeline, which runs over the kept segments (or the whole video when there are none);
 * sourceTime maps them back to ms of the video for the export.
 */
public final class TrimPanel {
    // The handles stay at least this far apart.
    public static final long MIN_LENGTH_MS = 500L;

    public final MainActivity activity;
    public final FrameLayout container;
    public View contentView;
    public TextView startTimeText;
    public TextView endTimeText;
    public TextView durationText;
    public View startHandle;
    public View endHandle;
    public View trimmedStart;
    public View selectedArea;
    public View trimmedEnd;
    public View timelineBg;
    public Button startTimeInput;
    public Button endTimeInput;
    /**
     * 0 idle, 1 while the start handle is dragged, 2 while the end handle is dragged.
     */
    public int state;
    public Callback closeCallback;
    public Callback applyCallback;
    public TrimSeekListener trimSeekListener;

    public long totalDuration;
    public List segments;
    public long startMs;
    public long endMs;

    public TrimPanel(MainActivity activity, FrameLayout container) {
        this.activity = activity;
        this.container = container;
    }

    /**
     * Takes a new timeline and selects all of it. segments are the kept (start, end) pairs in
     * video ms; null or empty means the timeline is the video itself.
     */
    public final void update(long total, List segments) {
        this.totalDuration = total;
        this.segments = segments;
        // A new timeline always begins fully selected.
        this.startMs = 0L;
        this.endMs = total;
        refresh();
    }

    /**
     * Opens the panel on a timeline; a trim already applied is shown as the selection.
     */
    public final void setup(long total, List segments) {
        // Runs first so that timelineTime below maps through the new segments.
        update(total, segments);
        // A trim of 3000 to 7000 over kept segments 0-4000 and 6000-10000 maps to 3000 to 5000. A
        // mapped span under 500 ms keeps the full selection.
        if (activity.trimEnd > 0) {
            long start = timelineTime(activity.trimStart);
            long end = timelineTime(activity.trimEnd);
            if (end - start >= MIN_LENGTH_MS) {
                this.startMs = start;
                this.endMs = end;
            }
        }
    }

    /**
     * Timeline ms to video ms: the offset into the kept segment that holds it.
     */
    public final long sourceTime(long timelineMs) {
        List segs = this.segments;
        // With no segments, times pass through unclamped.
        if (segs == null || segs.isEmpty()) return timelineMs;
        long passed = 0L;
        long lastEnd = 0L;
        for (Object o : segs) {
            Pair seg = (Pair) o;
            long s = ((Number) seg.getFirst()).longValue();
            long e = ((Number) seg.getSecond()).longValue();
            // A time at a segment's exact length maps to that segment's end. With segments 0-4000
            // and 6000-10000, 4000 gives 4000 and 4001 gives 6001.
            if (timelineMs <= passed + (e - s)) return s + (timelineMs - passed);
            passed += e - s;
            lastEnd = e;
        }
        // Past the kept total, the last segment's end.
        return lastEnd;
    }

    /**
     * Video ms to timeline ms; a time in a gap between kept segments counts as the next one's
     * start.
     */
    public final long timelineTime(long sourceMs) {
        List segs = this.segments;
        // Only this path clamps to 0..totalDuration.
        if (segs == null || segs.isEmpty()) return Math.min(Math.max(sourceMs, 0L), totalDuration);
        long passed = 0L;
        for (Object o : segs) {
            Pair seg = (Pair) o;
            long s = ((Number) seg.getFirst()).longValue();
            long e = ((Number) seg.getSecond()).longValue();
            // Segments must be in order. A time in a gap, such as 5000 in the example above, gives
            // 4000.
            if (sourceMs < s) return passed;
            if (sourceMs <= e) return passed + (sourceMs - s);
            passed += e - s;
        }
        // After the last segment, the total kept length.
        return passed;
    }

    /**
     * Moves the start (which 0) or the end (which 1) to timelineMs, held inside the timeline and
     * at least MIN_LENGTH_MS from the other handle, then shows the frame there.
     */
    public final void moveHandle(int which, long timelineMs) {
        if (which == 0) {
            // With end at 3000, a start of 2800 becomes 2500. If end is under 500, the max wins
            // and start is 0.
            this.startMs = Math.max(0L, Math.min(timelineMs, this.endMs - MIN_LENGTH_MS));
        } else {
            // totalDuration wins over the gap: with total 10000 and start 9800, end is 10000, only
            // 200 ms away.
            this.endMs = Math.min(this.totalDuration, Math.max(timelineMs, this.startMs + MIN_LENGTH_MS));
        }
        refresh();
        TrimSeekListener seek = this.trimSeekListener;
        if (seek != null) {
            // The first value is video ms of the moved handle; the second is the selection length
            // on the timeline.
            seek.invoke(Long.valueOf(sourceTime(which == 0 ? this.startMs : this.endMs)), Long.valueOf(this.endMs - this.startMs));
        }
    }

    /**
     * Shows the selection: the times and the handles and shaded spans over the timeline.
     */
    public final void refresh() {
        long start = this.startMs;
        long end = this.endMs;
        if (startTimeText != null) startTimeText.setText(MainActivity.formatTime(start));
        if (endTimeText != null) endTimeText.setText(MainActivity.formatTime(end));
        if (durationText != null) durationText.setText(MainActivity.formatTime(end - start));
        if (startTimeInput != null) startTimeInput.setText(MainActivity.formatTime(start));
        if (endTimeInput != null) endTimeInput.setText(MainActivity.formatTime(end));
        View bg = this.timelineBg;
        if (bg == null) return;
        int width = bg.getWidth();
        // Not laid out yet: ViewCallback 23 calls this again once the timeline has a width.
        if (width <= 0 || totalDuration <= 0) return;
        // Width 1000 px, total 20000 ms, start 5000 ms gives startX 250.
        float startX = width * (float) start / totalDuration;
        float endX = width * (float) end / totalDuration;
        float left = bg.getX();
        place(trimmedStart, left, 0f, startX);
        place(selectedArea, left, startX, endX);
        place(trimmedEnd, left, endX, width);
        // Centred on the boundary by half the handle's width.
        if (startHandle != null) startHandle.setX(left + startX - startHandle.getWidth() / 2f);
        if (endHandle != null) endHandle.setX(left + endX - endHandle.getWidth() / 2f);
    }

    public static void place(View view, float left, float from, float to) {
        if (view == null) return;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A reversed span gives width 0; the fraction is truncated.
        params.width = (int) Math.max(0f, to - from);
        view.setLayoutParams(params);
        view.setX(left + from);
    }
}
