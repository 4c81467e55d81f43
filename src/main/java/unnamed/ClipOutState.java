package unnamed;

import android.graphics.RectF;

/**
 * Material ~ CutoutDrawable.CutoutDrawableState (private there): the cut-out bounds, copied when
 * the drawable mutates.
 */
public final class ClipOutState {
    public final RectF clipRect;

    public ClipOutState(ClipOutState other) {
        // The rectangle is copied so two states never share bounds; a null source starts empty.
        this.clipRect = other == null ? new RectF() : new RectF(other.clipRect);
    }
}
