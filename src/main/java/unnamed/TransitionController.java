package unnamed;

import android.animation.Animator;

import com.google.android.material.internal.VisibilityAwareImageButton;

/**
 * Material ~ FloatingActionButtonImpl's package-private animation state: imageMatrixScale
 * (progress), animState (animationState: 0 none, 1 hiding, 2 showing), currentAnimator
 * (runningAnimator) and the button it shows or hides (stateCallback).
 */
public class TransitionController {
    public float progress;
    public int animationState;
    public Animator runningAnimator;
    public VisibilityAwareImageButton stateCallback;
}
