package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Target of AnimatorUpdateHandler kind 3 (a Material icon fade): the drawable faded in with the
 * animated value, and that value.
 */
public final class DrawableHolder {
    /**
     * Null until assigned.
     */
    public Drawable drawable;
    /**
     * The last animated value set.
     */
    public float progress;
}
