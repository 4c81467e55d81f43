/*
 * Runs a video split editor inside a container. load shows the editor layout, hides the
 * container's other children, clears split state and starts a background thread that builds
 * thumbnails sized per segment. Split points are stored relative to startOffset, while deleted
 * ranges and the segments from getSegments are in absolute milliseconds. getSegments is the shared
 * source for durations, selection and thumbnail layout. load, reset and hide bump requestId, so
 * any thumbnail task started earlier holds a stale id. UI updates are posted to mainHandler on the
 * main looper.
 */
package unnamed;

import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnebex.app.MainActivity;
import com.velnebex.app.R;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;

public final class SegmentEditor {

    public final MainActivity activity;
    public final FrameLayout container;

    /**
     * Length in ms of the edited window: endMs - startMs when a trim end is given, otherwise the
     * full video duration.
     */
    public long duration = 0;
    /**
     * Absolute ms where the window starts; it is added to split points to get absolute times.
     */
    public long startOffset = 0;
    /**
     * Playhead in ms relative to startOffset, kept within 0..duration by updatePosition.
     */
    public long position = 0;
    public boolean isActive = false;
    public boolean isPrepared = false;
    public Uri videoUri;

    public final List segmentColors = ArraysKt.toList(new Integer[]{
            Color.parseColor("#FFD700"),  // Gold
            Color.parseColor("#FF6B6B"),  // Red
            Color.parseColor("#4ECDC4"),  // Teal
            Color.parseColor("#45B7D1"),  // Blue
            Color.parseColor("#96CEB4"),  // Green
            Color.parseColor("#FFEAA7"),  // Yellow
            Color.parseColor("#DDA0DD"),  // Plum
            Color.parseColor("#98D8C8"),  // Mint
            Color.parseColor("#F7DC6F"),  // Light gold
            Color.parseColor("#BB8FCE")   // Lavender
    });

    /**
     * Pixel width of each segment's run of thumbnails, in segment order, rebuilt by load.
     */
    public final ArrayList segmentWidths = new ArrayList();

    // UI components
    public View rootView;
    public LinearLayout thumbnailContainer;
    public TextView timeText;
    public TextView countText;
    public Button applyButton;
    public Button previewButton;
    public Button deleteButton;
    public Button undoButton;
    public ThumbnailStrip thumbnailStrip;
    /**
     * Summed strip width in px. It stays 0 until load builds thumbnails, and while it is 0
     * updatePosition does nothing.
     */
    public int totalWidth = 0;

    /**
     * Split points in ms relative to startOffset, which getSegments reads in their stored order.
     */
    public final ArrayList splitPoints = new ArrayList();
    /**
     * SegmentRange values in absolute ms; a segment is dropped only when it lies wholly inside one
     * of them.
     */
    public final ArrayList deletedRanges = new ArrayList();
    public final ArrayList undoStack = new ArrayList();
    /**
     * Index into getSegments of the segment under the playhead, or -1 for none; it decides whether
     * the delete button shows.
     */
    public int selectedIndex = -1;

    public final AtomicBoolean thumbnailsLoading = new AtomicBoolean(false);
    /**
     * Incremented on every load, reset and hide. A thumbnail task receives the id current when it
     * starts, so any later increment leaves that task out of date.
     */
    public final AtomicInteger requestId = new AtomicInteger(0);
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Cap on split points, checked by updateButtons.
     */
    public final int maxSegments = 10;
    public final long minSegmentDuration = 1000L;
    public final long stepDuration = 500L;
    /**
     * Thumbnail width in px, 60 dp at the display density; for example 120 px at density 2.
     */
    public int thumbnailWidth;

    public ExoPlayer player;
    public PlayerView playerView;
    public boolean muted;
    public TrimSeekListener playbackListener;
    public ProgressListener onChangeListener;
    public ProgressListener onResetListener;
    public ItemClickHandler listener;

    public SegmentEditor(MainActivity activity, FrameLayout container) {
        this.activity = activity;
        this.container = container;
    }

    /**
     * Formats ms as minutes and seconds with milliseconds: 75500 gives 1 minute and 15.5 s,
     * printed "01:15.500". Seconds are zero-padded to six characters, so 5.25 s shows as "05.250".
     */
    public static String formatTime(long ms) {
        float seconds = (float) ms / 1000f;
        int minutes = (int) seconds / 60;
        float remainingSeconds = seconds % 60;
        return String.format("%02d:%06.3f", (Object) minutes, (float) remainingSeconds);
    }

    /**
     * Clears split state the same way load does, but keeps duration, startOffset, position and
     * videoUri. Both listeners then receive an empty list.
     */
    public final void reset() {
        thumbnailsLoading.set(false);
        requestId.incrementAndGet();
        splitPoints.clear();
        deletedRanges.clear();
        undoStack.clear();
        selectedIndex = -1;
        segmentWidths.clear();
        // Posted so the view update runs on the main looper whichever thread calls reset.
        mainHandler.post(new StateUpdater(this, 0));

        ProgressListener listener = onChangeListener;
        if (listener != null) {
            listener.invoke(CollectionsKt.emptyList());
        }

        ProgressListener reset = onResetListener;
        if (reset != null) {
            reset.invoke(CollectionsKt.emptyList());
        }
    }

    /**
     * Sums the lengths of the kept segments, so deleted segments do not count. Example: segments
     * 2000-6000 and 6000-12000 give 10000.
     */
    public final long getTotalDuration() {
        long totalDuration = 0L;
        Iterator iterator = getSegments().iterator();

        while (iterator.hasNext()) {
            Pair segment = (Pair) iterator.next();
            totalDuration += ((Number) segment.getSecond()).longValue() - ((Number) segment.getFirst()).longValue();
        }

        return totalDuration;
    }

    /**
     * Builds the boundaries 0, each split point, then duration, and turns each neighbouring pair
     * into an absolute segment. Example: duration 10000, startOffset 2000 and splits [4000] give
     * (2000, 6000) and (6000, 12000). A deleted range of 2000-6000 removes the first of these.
     */
    public final ArrayList getSegments() {
        List breakPoints = CollectionsKt.plus(
            CollectionsKt.listOf(0L),
            CollectionsKt.toList(splitPoints)
        );
        Long endPoint = duration;
        ArrayList boundaries = new ArrayList(breakPoints.size() + 1);
        boundaries.addAll(breakPoints);
        boundaries.add(endPoint);
        ArrayList segments = new ArrayList();
        int i = 0;
        int size = boundaries.size() - 1;

        while (i < size) {
            long start = ((Number) boundaries.get(i)).longValue();
            i++;
            long end = ((Number) boundaries.get(i)).longValue();
            long actualStart = start + startOffset;
            long actualEnd = end + startOffset;

            // Segments lying entirely inside a deleted range are left out
            boolean deleted = false;
            for (int j = 0; j < deletedRanges.size(); j++) {
                SegmentRange range = (SegmentRange) deletedRanges.get(j);
                if (actualStart >= range.start && actualEnd <= range.end) {
                    deleted = true;
                    break;
                }
            }
            if (deleted) {
                continue;
            }

            // Drops zero-length or reversed pairs, which come from duplicate or out-of-order split
            // points.
            if (end > start) {
                segments.add(new Pair(actualStart, actualEnd));
            }
        }

        return segments;
    }

    /**
     * Hides the editor and the strip with GONE (8) and bumps requestId so a running thumbnail
     * task's id no longer matches. Split state is kept until load or reset clears it.
     */
    public final void hide() {
        this.thumbnailsLoading.set(false);
        this.requestId.incrementAndGet();

        View view = this.rootView;
        if (view != null) {
            view.setVisibility(8);
        }

        View strip = this.thumbnailStrip;
        if (strip != null) {
            strip.setVisibility(8);
        }
    }

    /**
     * Does nothing until load has set a duration and a strip width. Example: startOffset 2000,
     * duration 10000 and absoluteMs 15000 give a relative 13000, clamped to 10000. The posted
     * SeekRunnable still gets the unclamped absolute value.
     */
    public final void updatePosition(long absoluteMs) {
        if (this.duration > 0L && this.totalWidth > 0) {
            long relativePos = absoluteMs - this.startOffset;
            this.position = RangesKt.coerceIn(relativePos, 0L, this.duration);
            SeekRunnable updatePlayhead = new SeekRunnable(this, absoluteMs, 1);
            this.mainHandler.post(updatePlayhead);
        }
    }

    /**
     * Shows the split editor for the given video and starts loading its thumbnails.
     */
    public final void load(Uri uri, long durationMs, long startMs, long endMs) {
        // Invalidates any earlier thumbnail request before touching state, then clears all split,
        // delete and undo data.
        this.requestId.incrementAndGet();
        this.thumbnailsLoading.set(false);
        this.videoUri = uri;
        this.splitPoints.clear();
        this.deletedRanges.clear();
        this.undoStack.clear();
        this.selectedIndex = -1;
        this.segmentWidths.clear();
        // A positive endMs selects a trim window: startMs 2000 and endMs 12000 give duration 10000
        // and startOffset 2000. Otherwise the full durationMs is used, starting from 0.
        if (endMs > 0L) {
            this.duration = endMs - startMs;
            this.startOffset = startMs;
        } else {
            this.duration = durationMs;
            this.startOffset = 0L;
        }

        // The playhead starts mid-window, for example at 5000 for a 10000 ms window.
        this.position = this.duration / 2;
        View ctr = this.rootView;
        MainActivity mainActivity = this.activity;
        ViewGroup parentGroup = this.container;
        // The layout is inflated and wired only once; later calls just make the existing views
        // visible again.
        if (ctr == null) {
            LayoutInflater inflater = LayoutInflater.from(mainActivity);
            parentGroup.addView(this.rootView = inflater.inflate(R.layout.layout_split, null));
            this.thumbnailContainer = this.rootView != null
                    ? (LinearLayout) this.rootView.findViewById(R.id.thumbnailContainer) : null;
            this.timeText = this.rootView != null
                    ? (TextView) this.rootView.findViewById(R.id.splitTimeText) : null;
            this.countText = this.rootView != null
                    ? (TextView) this.rootView.findViewById(R.id.splitCountText) : null;
            this.deleteButton = this.rootView != null
                    ? (Button) this.rootView.findViewById(R.id.deleteSplitBtn) : null;
            this.applyButton = this.rootView != null
                    ? (Button) this.rootView.findViewById(R.id.splitApplyBtn) : null;
            this.previewButton = this.rootView != null
                    ? (Button) this.rootView.findViewById(R.id.splitPreviewBtn) : null;
            this.undoButton = this.rootView != null
                    ? (Button) this.rootView.findViewById(R.id.undoDeleteBtn) : null;
            HorizontalScrollView scrollView = this.rootView != null
                    ? (HorizontalScrollView) this.rootView.findViewById(R.id.thumbnailScrollView) : null;

            ViewParent scrollParent = scrollView != null ? scrollView.getParent() : null;
            ViewGroup stripParent = null;
            // The thumbnail strip is added as a sibling of the scroll view, and only when the
            // scroll view's parent is a FrameLayout.
            if (scrollParent instanceof FrameLayout) {
                stripParent = (FrameLayout) scrollParent;
            }
            if (stripParent != null) {
                stripParent.addView(this.thumbnailStrip = new ThumbnailStrip(this, mainActivity));
            }

            if (scrollView != null) {
                ViewTreeObserver observer = scrollView.getViewTreeObserver();
                if (observer != null) {
                    observer.addOnScrollChangedListener(new ScrollListener(this, scrollView));
                }
            }

            View button = this.applyButton;
            if (button != null) {
                // Each button gets its own listener instance, told apart only by the int tag.
                button.setOnClickListener(new SegmentEditClickListener(this, 2));
            }

            button = this.previewButton;
            if (button != null) {
                button.setOnClickListener(new SegmentEditClickListener(this, 3));
            }

            button = this.deleteButton;
            if (button != null) {
                button.setOnClickListener(new SegmentEditClickListener(this, 0));
            }

            button = this.undoButton;
            if (button != null) {
                button.setOnClickListener(new SegmentEditClickListener(this, 1));
            }

            this.updateButtons();
        } else {
            ctr.setVisibility(0);
            View strip = this.thumbnailStrip;
            if (strip != null) {
                strip.setVisibility(0);
            }
        }

        // Every other child of the container is hidden, so the editor replaces whatever the
        // container was showing.
        int childCount = parentGroup.getChildCount();
        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            View child = parentGroup.getChildAt(childIndex);
            if (child != null && !child.equals(this.rootView)) {
                child.setVisibility(8);
            }
        }
        View root = this.rootView;
        if (root != null) {
            root.setVisibility(0);
        }

        long total = this.duration;
        // Thumbnail work runs only when there is a video and the window length is positive.
        if (uri != null && total > 0L) {
            this.thumbnailsLoading.set(false);
            // The id taken here is the one handed to the task, and thumbnailsLoading is set true
            // only after this fresh id exists.
            final int localRequestId = this.requestId.incrementAndGet();
            this.thumbnailsLoading.set(true);
            this.mainHandler.post(new StateUpdater(this, 1));
            this.thumbnailWidth = (int) (60 * mainActivity.getResources().getDisplayMetrics().density);
            int thumbHeight = (int) (48 * mainActivity.getResources().getDisplayMetrics().density);
            // The total is recomputed from the kept segments, which excludes deleted parts.
            ArrayList list = this.getSegments();
            if (!list.isEmpty()) {
                total = 0L;
                Iterator segmentIterator = list.iterator();
                while (segmentIterator.hasNext()) {
                    Pair s = (Pair) segmentIterator.next();
                    total += ((Number) s.getSecond()).longValue() - ((Number) s.getFirst()).longValue();
                }
            }

            int totalThumbs;
            // Thumbnail budget by length: under 5 s gives 5, under 30 s gives 10, under 2 min
            // gives 20, and anything longer gives 30.
            if (total < 5000L) {
                totalThumbs = 5;
            } else if (total < 30000L) {
                totalThumbs = 10;
            } else if (total < 120000L) {
                totalThumbs = 20;
            } else {
                totalThumbs = 30;
            }

            List thumbCounts;
            if (!list.isEmpty() && total > 0L) {
                // Thumbnails are shared out by segment length, at least one each
                ArrayList thumbsPerSeg = new ArrayList();
                thumbCounts = thumbsPerSeg;
                int assigned = 0;
                // Each segment except the last gets its rounded share, at least 1, and the last
                // takes what is left, also at least 1. Example: 20000 ms split 5000/15000 with 10
                // thumbnails gives 2.5 rounded to 3, then 7 for the last.
                for (int index = 0; index < list.size(); index++) {
                    Pair s = (Pair) list.get(index);
                    float share = (float) (((Number) s.getSecond()).longValue()
                            - ((Number) s.getFirst()).longValue()) / total;
                    int count;
                    if (index == list.size() - 1) {
                        count = totalThumbs - assigned;
                        if (count < 1) {
                            count = 1;
                        }
                    } else {
                        float thumbValue = share * totalThumbs;
                        if (Float.isNaN(thumbValue)) {
                            throw new IllegalArgumentException("Cannot round NaN value.");
                        }
                        count = Math.round(thumbValue);
                        if (count < 1) {
                            count = 1;
                        }
                    }

                    thumbsPerSeg.add(Integer.valueOf(count));
                    assigned += count;
                }

                // Minimum counts of 1 can overshoot the budget. The excess is taken back one per
                // segment, walking from the last segment backward, and only from counts above 1.
                if (assigned > totalThumbs) {
                    int excess = assigned - totalThumbs;
                    for (int k = thumbsPerSeg.size() - 1; excess > 0 && k >= 0; k--) {
                        if (((Number) thumbsPerSeg.get(k)).intValue() > 1) {
                            thumbsPerSeg.set(k, Integer.valueOf(((Number) thumbsPerSeg.get(k)).intValue() - 1));
                            excess--;
                        }
                    }
                }
            } else {
                // With no kept segments, the whole budget forms a single run.
                thumbCounts = CollectionsKt.listOf(totalThumbs);
            }

            int totalWidthThumbs = 0;
            Iterator countIterator = thumbCounts.iterator();

            while (countIterator.hasNext()) {
                totalWidthThumbs += ((Number) countIterator.next()).intValue();
            }

            // Example: 10 thumbnails at 120 px give a strip 1200 px wide.
            this.totalWidth = totalWidthThumbs * this.thumbnailWidth;
            this.segmentWidths.clear();
            Iterator widthIterator = thumbCounts.iterator();

            while (widthIterator.hasNext()) {
                this.segmentWidths.add(Float.valueOf(((Number) widthIterator.next()).intValue() * this.thumbnailWidth));
            }

            if (total > 0L && !list.isEmpty()) {
                // Runs on a new plain thread, given the segments, the per-segment counts, the
                // thumbnail height and the request id.
                Runnable thumbnailTask = new ThumbnailTask(this, uri, list, localRequestId, thumbCounts, thumbHeight);
                new Thread(thumbnailTask).start();
            }
        }

        TextView lblCtr = this.timeText;
        if (lblCtr != null) {
            // The time label shows the absolute playhead time, with the offset included.
            lblCtr.setText(formatTime(this.position + this.startOffset));
        }

        this.updateButtons();
        View viewCtr = this.thumbnailStrip;
        if (viewCtr != null) {
            viewCtr.invalidate();
        }

    }

    /**
     * Selects the segment holding the absolute playhead time, start inclusive and end exclusive,
     * and shows that segment's length. Example: with segments (2000, 6000) and (6000, 12000),
     * position 4000 and offset 2000 give time 6000 and index 1. A time in no segment gives -1 and
     * hides the info layout.
     */
    public final void updateSegmentInfo() {
        ArrayList segments = this.getSegments();
        long currentTimeMs = this.position + this.startOffset;
        int idx = 0;
        Iterator iter = segments.iterator();

        while (iter.hasNext()) {
            Pair seg = (Pair) iter.next();
            if (currentTimeMs >= (Long) seg.getFirst() && currentTimeMs < (Long) seg.getSecond()) {
                break;
            }

            ++idx;
        }

        // idx equals the segment count when the loop ran out without a match.
        this.selectedIndex = idx < segments.size() ? idx : -1;
        View root = this.rootView;
        LinearLayout layout = null;
        if (root != null) {
            layout = (LinearLayout) root.findViewById(R.id.segmentInfoLayout);
        }

        root = this.rootView;
        TextView durationText = null;
        if (root != null) {
            durationText = (TextView) root.findViewById(R.id.segmentDurationText);
        }

        if (this.selectedIndex >= 0 && this.selectedIndex < segments.size()) {
            Pair seg = (Pair) segments.get(this.selectedIndex);
            long segmentDuration = (Long) seg.getSecond() - ((Long) seg.getFirst());
            if (durationText != null) {
                durationText.setText("Duration: ".concat(formatTime(segmentDuration)));
            }

            if (layout != null) {
                layout.setVisibility(0);
                return;
            }
        } else if (layout != null) {
            layout.setVisibility(8);
        }

    }

    /**
     * Syncs the buttons with current state: delete shows only when a segment is selected, and undo
     * only when undoStack has entries. The count reads split points over maxSegments, for example
     * "3/10", and apply is disabled and dimmed to 0.5 alpha once split points reach 10.
     */
    public final void updateButtons() {
        View button = this.deleteButton;
        if (button != null) {
            button.setVisibility(this.selectedIndex >= 0 ? 0 : 8);
        }

        button = this.undoButton;
        if (button != null) {
            button.setVisibility(!this.undoStack.isEmpty() ? 0 : 8);
        }

        int maxSegs = this.maxSegments;
        TextView count = this.countText;
        if (count != null) {
            count.setText(this.splitPoints.size() + "/" + maxSegs);
        }

        button = this.applyButton;
        if (button != null) {
            button.setEnabled(this.splitPoints.size() < maxSegs);
        }

        button = this.applyButton;
        if (button != null) {
            button.setAlpha(this.splitPoints.size() < maxSegs ? 1.0F : 0.5F);
        }

    }

}
