package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.velnebex.app.R;

public final class SaveOverlayTransitionListener extends AnimatorListenerAdapter implements TransitionCallbacks {
    public final View anchorView;
    public final VisibilityTransition host;
    public final View overlayView;
    /**
     * Starts true, so a cancel before any animation callback still removes the view.
     */
    public boolean overlayShown = true;
    public final ViewGroup container;

    public SaveOverlayTransitionListener(VisibilityTransition host, ViewGroup container, View overlayView, View anchorView) {
        this.host = host;
        this.container = container;
        this.overlayView = overlayView;
        this.anchorView = anchorView;
    }

    @Override
    public final void onTransitionStart(TransitionBase transition) {
    }

    @Override
    public final void onTransitionPause() {
    }

    @Override
    public final void onTransitionEnd(TransitionBase transition) {
        // This only detaches the listener from the transition; cleanup of the overlay comes from
        // the animator callbacks.
        transition.removeListener(this);
    }

    @Override
    public final void onTransitionResume() {
    }

    @Override
    public final void onTransitionCancel(TransitionBase transition) {
        // Skips a second removal when the animation has already cleared the overlay.
        if (overlayShown) {
            removeOverlayView();
        }
    }

    public final void removeOverlayView() {
        anchorView.setTag(R.id.save_overlay_view, null);
        container.getOverlay().remove(overlayView);
        overlayShown = false;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        removeOverlayView();
    }

    @Override
    public final void onAnimationPause(Animator animator) {
        // Pausing takes the view out of the overlay but keeps overlayShown and the tag, so resume
        // can put it back.
        container.getOverlay().remove(overlayView);
    }

    @Override
    public final void onAnimationResume(Animator animator) {
        // A parent here means something else holds the view, so the host transition is cancelled
        // instead of attaching the view twice.
        if (overlayView.getParent() == null) {
            container.getOverlay().add(overlayView);
        } else {
            host.cancel();
        }
    }

    @Override
    public final void onAnimationStart(Animator animator, boolean isReverse) {
        if (isReverse) {
            anchorView.setTag(R.id.save_overlay_view, overlayView);
            container.getOverlay().add(overlayView);
            overlayShown = true;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator, boolean isReverse) {
        // A reversed run ends with the view still shown.
        if (!isReverse) {
            removeOverlayView();
        }
    }

}
