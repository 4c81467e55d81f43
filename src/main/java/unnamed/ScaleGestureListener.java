package unnamed;

import android.view.ScaleGestureDetector;

import com.velnebex.app.CropView;

/**
 * Pinch on the crop view: spreading the fingers turns the 8% zoom on, pinching them together turns
 * it off.
 */
public final class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final CropView cropView;

    public ScaleGestureListener(CropView cropView) {
        this.cropView = cropView;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        float factor = detector.getScaleFactor();
        // A factor of exactly 1 means no change, so nothing is set or redrawn; for example 1.05
        // turns zoom on and 0.95 turns it off.
        if (factor != 1.0f) {
            cropView.getEditorSettings().zoomEnabled = factor > 1.0f;
            cropView.invalidate();
        }
        // Returning true makes the detector measure the next factor from the current span.
        return true;
    }
}
