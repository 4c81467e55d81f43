/*
 * On every animator frame, advances the controller's insets animation to the current fraction and
 * builds an intermediate insets state, picking the builder for the running SDK level. Each of the
 * nine single-bit inset types from 1 to 256 is either copied from the start state or blended
 * toward the end state. The result is dispatched to the view with the controller as the only
 * running animation.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.animation.PathInterpolator;

import java.util.Collections;
import java.util.List;

/**
 * Update listener for animation of insets
 */
public final class InsetsAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final InsetsState controller;
    public final InsetsCompat startState;
    public final InsetsCompat endState;
    public final int typeMask;
    public final View view;
    
    public InsetsAnimationUpdateListener(InsetsState controller, InsetsCompat startState,
                                          InsetsCompat endState, int typeMask, View view) {
        this.controller = controller;
        this.startState = startState;
        this.endState = endState;
        this.typeMask = typeMask;
        this.view = view;
    }
    
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();
        InsetsState controller = this.controller;
        InsetsAnimationImpl state = controller.animation;
        // The animation is updated before its interpolated fraction is read, so the blend below
        // uses this frame's value.
        state.update(fraction);
        InsetsCompat startState = this.startState;
        InsetsImpl startImpl = startState.impl;
        float interpolated = state.getInterpolatedFraction();
        PathInterpolator interpolator = InsetsInterpolators.insetsInterpolator;
        int sdk = Build.VERSION.SDK_INT;
        InsetsBuilderBase builder;
        if (sdk >= 30) {
            builder = new InsetsBuilderApi30(startState);
        } else if (sdk >= 29) {
            builder = new InsetsBuilderApi29(startState);
        } else {
            builder = new InsetsBuilderLegacy(startState);
        }
        // Inset types in the mask are interpolated between the two states; the rest keep the start value
        for (int type = 1; type <= 256; type <<= 1) {
            if ((typeMask & type) == 0) {
                builder.setInsets(type, startImpl.getInsets(type));
            } else {
                InsetRect start = startImpl.getInsets(type);
                InsetRect end = endState.impl.getInsets(type);
                float dx = start.left - end.left;
                // Each edge passed is (start - end) × (1 - interpolated), rounded by adding 0.5
                // and truncating. For start.left 100, end.left 0 and interpolated 0.25 that is 100
                // × 0.75 + 0.5 = 75.5, giving 75.
                float remaining = 1.0F - interpolated;
                builder.setInsets(type, InsetsCompat.inset(start, (int) (dx * remaining + 0.5),
                        (int) ((start.top - end.top) * remaining + 0.5),
                        (int) ((start.right - end.right) * remaining + 0.5),
                        (int) ((start.bottom - end.bottom) * remaining + 0.5)));
            }
        }
        InsetsCompat result = builder.build();
        List list = Collections.singletonList(controller);
        InsetsInterpolators.dispatchAnimation(view, result, list);
    }

}
