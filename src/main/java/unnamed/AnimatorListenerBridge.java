/*
 * Forwards a platform Animator's start, end and cancel events to a ViewPropertyAnimatorListener,
 * handing it the stored view in place of the animator, since that listener's methods take a View.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListener;

/**
 * AndroidX core ~ ViewPropertyAnimatorCompat.setListenerInternal's AnimatorListenerAdapter (kind 2):
 * hands the platform animator's callbacks on to a ViewPropertyAnimatorListener with the view.
 */
public final class AnimatorListenerBridge extends AnimatorListenerAdapter {
    public final ViewPropertyAnimatorListener listener;
    public final int kind;
    public final View view;

    /**
     * The listener must be non-null: every callback calls it unchecked.
     */
    public AnimatorListenerBridge(ViewPropertyAnimatorListener listener, int kind, View view) {
        this.listener = listener;
        this.kind = kind;
        this.view = view;
    }

    /**
     * onAnimationRepeat keeps the adapter's empty body, so repeats are not forwarded.
     */
    @Override
    public final void onAnimationCancel(Animator animator) {
        listener.onAnimationCancel(view);
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        listener.onAnimationEnd(view);
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        listener.onAnimationStart(view);
    }
}
