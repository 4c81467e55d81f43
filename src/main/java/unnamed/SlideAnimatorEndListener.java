/*
 * When a slide animation ends, clears the view's translationX and calls updateTranslate with
 * offset 0. The direction and margin it forwards are the values captured when the listener was
 * built.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class SlideAnimatorEndListener extends AnimatorListenerAdapter {
    public final boolean $isReverse;
    public final int $slideMargin;
    public final SlideAnimator this$0;

    public SlideAnimatorEndListener(SlideAnimator slideAnimator, boolean z, int i) {
        this.this$0 = slideAnimator;
        this.$isReverse = z;
        this.$slideMargin = i;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        SlideAnimator slideAnimator = this.this$0;
        slideAnimator.view.setTranslationX(0.0f);
        slideAnimator.updateTranslate(0.0f, this.$isReverse, this.$slideMargin);
    }
}
