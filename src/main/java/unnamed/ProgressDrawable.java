package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Target of AnimatorUpdateHandler kind 5 (a Material progress drawable): redrawn when its progress
 * changes.
 */
public abstract class ProgressDrawable extends Drawable {
    /**
     * A plain field, so assigning it triggers no redraw by itself.
     */
    public float progress;
}
