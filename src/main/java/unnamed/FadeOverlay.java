package unnamed;

import android.view.View;

/**
 * Target of AnimatorUpdateHandler kind 2 (a Material fade): the view whose alpha follows the
 * animated value.
 */
public final class FadeOverlay {
    /**
     * Null until assigned; the update handler writes the animated value to this view's alpha.
     */
    public View alphaView;
}
