/*
 * Animator listener with two behaviours, chosen by the constructor. The View form cross-fades two
 * views. When showing, the start reveals the first view and makes the second transparent and
 * invisible. When hiding, the end hides the first view and brings the second back at full alpha.
 * The controller form records the running animator and a busy state on the TransitionController,
 * clears them at the end and notifies the optional FabVisibilityListener's callback.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class TransitionAnimatorListener extends AnimatorListenerAdapter {
    public final int mode;
    public final Object target;
    public final boolean visible;
    public final Object other;

    public TransitionAnimatorListener(
        boolean visible, View view, View view2) {
        super();
        // The first view goes into other and the second into target, the reverse of the argument
        // order.
        this.mode = 0;
        this.visible = visible;
        this.other = view;
        this.target = view2;
    }

    public TransitionAnimatorListener(TransitionController toolbarTitleLayout, boolean z, FabVisibilityListener shortcutsHostFragment) {
        super();
        this.mode = 1;
        this.target = toolbarTitleLayout;
        this.visible = z;
        this.other = shortcutsHostFragment;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // i stays 0, which is View.VISIBLE, so a hiding run ends with the target view shown.
        int i = 0;
        switch (this.mode) {
            case 0:
                View view = (View) this.target;
                if (!visible) {
                    ((View) this.other).setVisibility(4);
                    view.setAlpha(1.0f);
                    view.setVisibility(i);
                    return;
                }
                return;
            default:
                TransitionController toolbarTitleLayout = (TransitionController) this.target;
                // This reset runs whatever the visible flag is, so the controller is left idle
                // after every end.
                toolbarTitleLayout.animationState = 0;
                toolbarTitleLayout.runningAnimator = null;
                FabVisibilityListener shortcutsHostFragment = (FabVisibilityListener) this.other;
                if (shortcutsHostFragment != null) {
                    ((TransitionCallback) shortcutsHostFragment.callback).onTransitionEnd();
                    return;
                }
                return;
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        switch (this.mode) {
            case 0:
                View view = (View) this.target;
                if (visible) {
                    ((View) this.other).setVisibility(0);
                    view.setAlpha(0.0f);
                    view.setVisibility(4);
                    return;
                }
                return;
            default:
                TransitionController toolbarTitleLayout = (TransitionController) this.target;
                boolean z = this.visible;
                toolbarTitleLayout.stateCallback.internalSetVisibility(0, z);
                // State 2 marks a run in progress and is set back to 0 in onAnimationEnd. The
                // visible flag is passed unchanged to the state callback.
                toolbarTitleLayout.animationState = 2;
                toolbarTitleLayout.runningAnimator = animator;
        }
    }
}
