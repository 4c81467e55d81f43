/*
 * Creates views and adds them to a SegmentEditor's thumbnail strip, so it has to run on the UI
 * thread. Each instance carries the request generation it was made for and compares it with the
 * editor's requestId when it runs. The spacer run also clears thumbnailsLoading and invalidates
 * thumbnailStrip. It has to come after the thumbnail runs of its generation for the trailing
 * spacer to end up last.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velnebex.app.MainActivity;

import java.util.concurrent.atomic.AtomicInteger;

// Mode 0 adds the leading and trailing spacers to the thumbnail strip, any other mode adds one thumbnail;
// both are skipped when a newer request has started
public final class ThumbnailUpdater implements Runnable {
    public final int mode;
    public final SegmentEditor holder;
    /**
     * Snapshot of requestId taken when this update was created.
     */
    public final int generation;
    /**
     * Cast to HorizontalScrollView in mode 0 and to Bitmap in every other mode, so the caller must
     * pass the matching type.
     */
    public final Object content;
    /**
     * Height in pixels shared by the spacers and the thumbnails, so every view in the strip lines
     * up.
     */
    public final int height;

    public ThumbnailUpdater(SegmentEditor segmentEditor, int generation, Object content, int thumbHeight, int i) {
        this.mode = i;
        this.holder = segmentEditor;
        this.generation = generation;
        this.content = content;
        this.height = thumbHeight;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                HorizontalScrollView horizontalScrollView = (HorizontalScrollView) this.content;
                SegmentEditor segmentEditor = this.holder;
                AtomicInteger atomicInteger = segmentEditor.requestId;
                MainActivity mainActivity = segmentEditor.activity;
                int i = this.generation;
                if (atomicInteger.get() == i) {
                    int width = horizontalScrollView != null ? horizontalScrollView.getWidth() : 0;
                    // Each spacer is half the scroll view's width, which lets the first and last
                    // thumbnails scroll to the centre. A width of 1080 gives 540, and a null or
                    // unmeasured view gives 0.
                    int spacerWidth = width > 0 ? width / 2 : 0;
                    ViewGroup viewGroup = segmentEditor.thumbnailContainer;
                    int i2 = this.height;
                    if (viewGroup != null) {
                        View view = new View(mainActivity);
                        view.setLayoutParams(new LinearLayout.LayoutParams(spacerWidth, i2));
                        view.setBackgroundColor(0);
                        view.setTag("spacer");
                        // Index 0 puts this spacer in front of every thumbnail already added,
                        // while the trailing spacer is appended after them.
                        viewGroup.addView(view, 0);
                    }
                    ViewGroup trailingContainer = segmentEditor.thumbnailContainer;
                    if (trailingContainer != null) {
                        View view2 = new View(mainActivity);
                        view2.setLayoutParams(new LinearLayout.LayoutParams(spacerWidth, i2));
                        view2.setBackgroundColor(0);
                        view2.setTag("spacer");
                        trailingContainer.addView(view2);
                    }
                    // Cleared only when the generation matches, so a stale run never ends the
                    // loading state of a newer request.
                    segmentEditor.thumbnailsLoading.set(false);
                    View view3 = segmentEditor.thumbnailStrip;
                    if (view3 != null) {
                        view3.invalidate();
                    }
                }
                break;
            default:
                Bitmap bitmap = (Bitmap) this.content;
                SegmentEditor segmentEditor2 = this.holder;
                if (segmentEditor2.requestId.get() == this.generation) {
                    ImageView imageView = new ImageView(segmentEditor2.activity);
                    int i3 = segmentEditor2.thumbnailWidth;
                    int i4 = this.height;
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(i3, i4));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setTag("thumb");
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    } else {
                        // A missing frame still takes a slot, filled with a solid colour, so later
                        // thumbnails keep their positions.
                        imageView.setBackgroundColor(-12303292);
                    }
                    ViewGroup viewGroup2 = segmentEditor2.thumbnailContainer;
                    // With no container, the new view is dropped and nothing else holds it.
                    if (viewGroup2 != null) {
                        viewGroup2.addView(imageView);
                    }
                }
                break;
        }
    }
}
