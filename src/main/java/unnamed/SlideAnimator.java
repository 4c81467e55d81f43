package unnamed;

import android.view.View;

/**
 * The slide animator SlideAnimatorEndListener finishes: the sliding view and the step that lays out
 * its final translation.
 */
public abstract class SlideAnimator {
    public View view;

    /**
     * Called with the final translation once the slide ends.
     */
    public abstract void updateTranslate(float translation, boolean isReverse, int slideMargin);
}
