/*
 * Moves a host view along with window insets animations and keeps per-animation state. The
 * platform calls onPrepare, onStart, onProgress for each frame, then onEnd. onPrepare records the
 * view's top on screen before layout changes. onStart offsets the view by how far it moved, so it
 * first appears at its old position. onProgress forwards the current fractions to the host, and
 * onEnd clears the offset and drops the state.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class InsetsAnimationCallback extends WindowInsetsAnimation.Callback {
    /**
     * Maps each running platform animation to its InsetsState. Entries are created on first use
     * and removed in onEnd.
     */
    public final HashMap animationStates;
    public final AnimationHost host;
    /**
     * A read-only view over animations, created once. Because onProgress clears and refills the
     * backing list on each frame, this view always reflects the current frame.
     */
    public List unmodifiableAnimations;
    public ArrayList animations;

    public InsetsAnimationCallback(AnimationHost animationHost) {
        super(0);
        this.host = animationHost;
        this.animationStates = new HashMap();
    }

    /**
     * Returns the cached state for an animation or creates one. On API 30 and above the state
     * wraps the platform animation.
     */
    public final InsetsState stateFor(WindowInsetsAnimation windowInsetsAnimation) {
        InsetsState existing = (InsetsState) this.animationStates.get(windowInsetsAnimation);
        if (existing == null) {
            InsetsState state = new InsetsState(0, null, 0L);
            if (Build.VERSION.SDK_INT >= 30) {
                PlatformInsetsAnimation platformInsetsAnimation = new PlatformInsetsAnimation(windowInsetsAnimation);
                state.impl = platformInsetsAnimation;
            }
            this.animationStates.put(windowInsetsAnimation, state);
            return state;
        }
        return existing;
    }


    public final void onEnd(WindowInsetsAnimation animation) {
        stateFor(animation);
        ((View) host.view).setTranslationY(0.0f);
        // Removing the entry stops the map from growing with finished animations.
        animationStates.remove(animation);
    }


    public final void onPrepare(WindowInsetsAnimation animation) {
        stateFor(animation);
        AnimationHost animationHost = host;
        View view = (View) animationHost.view;
        int[] location = (int[]) animationHost.location;
        view.getLocationOnScreen(location);
        // Index 1 of getLocationOnScreen's output is the y coordinate.
        int top = location[1];
        animationHost.startTop = top;
    }


    public final WindowInsets onProgress(WindowInsets platformInsets, List list) {
        ArrayList animations = this.animations;
        if (animations == null) {
            ArrayList arrayList = new ArrayList(list.size());
            this.animations = arrayList;
            this.unmodifiableAnimations = Collections.unmodifiableList(arrayList);
        } else {
            animations.clear();
        }
        // The list is walked from the end, so the states are added in reverse order of the
        // platform list.
        for (int size = list.size() - 1; size >= 0; size--) {
            WindowInsetsAnimation windowInsetsAnimation = (WindowInsetsAnimation) list.get(size);
            InsetsState state = stateFor(windowInsetsAnimation);
            float fraction = windowInsetsAnimation.getFraction();
            state.impl.setFraction(fraction);
            this.animations.add(state);
        }
        // The platform insets are converted for the host, and its possibly adjusted result is
        // converted back and returned.
        InsetsCompat compat = InsetsCompat.fromPlatform(null, platformInsets);
        List currentAnimations = this.unmodifiableAnimations;
        host.dispatchProgress(compat, currentAnimations);
        return compat.toPlatform();
    }


    public final WindowInsetsAnimation.Bounds onStart(WindowInsetsAnimation animation, WindowInsetsAnimation.Bounds bounds) {
        stateFor(animation);
        InsetsValue lower = InsetsValue.of(bounds.getLowerBound());
        InsetsValue upper = InsetsValue.of(bounds.getUpperBound());
        AnimationHost animationHost = host;
        View view = (View) animationHost.view;
        int[] location = (int[]) animationHost.location;
        view.getLocationOnScreen(location);
        int top = location[1];
        // Example: a top of 800 recorded in onPrepare and 500 after layout gives a translation of
        // 300, which puts the view back where it was.
        animationHost.translationY = animationHost.startTop - top;
        view.setTranslationY(animationHost.translationY);
        InsetsAnimationUtilsKt.prepareBounds();
        return InsetsAnimationUtilsKt.createBounds(lower.toPlatformInsets(), upper.toPlatformInsets());
    }
}
