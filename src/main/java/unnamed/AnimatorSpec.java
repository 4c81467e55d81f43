/*
 * Captures the values and timing of each ObjectAnimator inflated from an animator resource, keyed
 * by property name, so fresh animators can later be built for any target. Loading goes through
 * loadFromTypedArray or loadFromResource into fromAnimators, which fills both maps together.
 * createAnimator then reads both maps for one name, clones the stored holders and applies the
 * stored timing. A name must be present in both maps before createAnimator is called, or
 * IllegalArgumentException is thrown.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.Property;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;

public final class AnimatorSpec {
    /**
     * Timing per property name; equals and hashCode look only at this map, so two specs with equal
     * timings are equal whatever their value holders.
     */
    public final ViewInfoMap<TimingInfo> timings = new ViewInfoMap<>();
    public final ViewInfoMap<PropertyValuesHolder[]> mValueMap = new ViewInfoMap<>();

    public final void putPropertyHolders(String propertyName, PropertyValuesHolder[] holders) {
        this.mValueMap.put(propertyName, holders);
    }

    /**
     * Throws IllegalArgumentException when no timing is stored under the name, rather than
     * returning null.
     */
    public final TimingInfo getTiming(String propertyName) {
        ViewInfoMap<TimingInfo> viewInfoMap = this.timings;
        if (viewInfoMap.getOrDefault(propertyName, null) != null) {
            return (TimingInfo) viewInfoMap.getOrDefault(propertyName, null);
        }
        throw new IllegalArgumentException();
    }

    public final boolean hasProperty(String propertyName) {
        return this.mValueMap.getOrDefault(propertyName, null) != null;
    }

    public final PropertyValuesHolder[] getPropertyHolders(String propertyName) {
        if (hasProperty(propertyName)) {
            PropertyValuesHolder[] mValues = this.mValueMap.getOrDefault(propertyName, null);
            // Each holder is cloned, so animators built from the same name do not share holder
            // instances with each other or with the stored array.
            PropertyValuesHolder[] copy = new PropertyValuesHolder[mValues.length];
            for (int i = 0; i < mValues.length; i++) {
                copy[i] = mValues[i].clone();
            }
            return copy;
        }
        throw new IllegalArgumentException();
    }

    public final ObjectAnimator createAnimator(String propertyName, Object target, Property<?, ?> property) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target, getPropertyHolders(propertyName));
        animator.setProperty(property);
        // Timing is looked up under the same name, so a name with holders but no timing still
        // throws here after the animator was created.
        getTiming(propertyName).apply(animator);
        return animator;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AnimatorSpec)) {
            return false;
        }
        return this.timings.equals(((AnimatorSpec) obj).timings);
    }

    public final int hashCode() {
        return this.timings.hashCode();
    }

    public final String toString() {
        // Includes the identity hash in hex, so two specs with equal timings can still be told
        // apart in logs.
        return "\n" + AnimatorSpec.class.getName() + "{" + Integer.toHexString(System.identityHashCode(this)) + " timings: " + this.timings + "}\n";
    }

    /**
     * Each element must be an ObjectAnimator or IllegalArgumentException is thrown. Entries are
     * keyed by the animator's property name, so two animators for the same name write to the same
     * keys.
     */
    public static AnimatorSpec fromAnimators(ArrayList<Animator> animators) {
        TimeInterpolator mapped;
        AnimatorSpec spec = new AnimatorSpec();
        int n = animators.size();
        for (int i = 0; i < n; i++) {
            Animator animator = animators.get(i);
            if (animator instanceof ObjectAnimator) {
                ObjectAnimator objectAnimator = (ObjectAnimator) animator;
                spec.putPropertyHolders(objectAnimator.getPropertyName(), objectAnimator.getValues());
                String propName = objectAnimator.getPropertyName();
                long startDelay = objectAnimator.getStartDelay();
                long duration = objectAnimator.getDuration();
                TimeInterpolator interpolator = objectAnimator.getInterpolator();
                // Framework interpolators are swapped for the shared instances; others are kept as they are.
                if ((interpolator instanceof AccelerateDecelerateInterpolator) || interpolator == null) {
                    // A null interpolator is treated like the ValueAnimator default,
                    // accelerate-decelerate.
                    mapped = Interpolators.accelerateDecelerate;
                } else if (interpolator instanceof AccelerateInterpolator) {
                    mapped = Interpolators.accelerate;
                } else if (interpolator instanceof DecelerateInterpolator) {
                    mapped = Interpolators.decelerate;
                } else {
                    mapped = interpolator;
                }
                TimingInfo timing = new TimingInfo();
                timing.repeatCount = 0;
                timing.repeatMode = 1;
                timing.delay = startDelay;
                timing.duration = duration;
                timing.interpolator = mapped;
                timing.repeatCount = objectAnimator.getRepeatCount();
                timing.repeatMode = objectAnimator.getRepeatMode();
                spec.timings.put(propName, timing);
            } else {
                throw new IllegalArgumentException("Animator must be an ObjectAnimator: " + animator);
            }
        }
        return spec;
    }

    public static AnimatorSpec loadFromTypedArray(Context context, TypedArray a, int index) {
        int res;
        // Returns null when the attribute is absent or resolves to resource id 0, so a missing
        // attribute means no spec.
        if (!a.hasValue(index) || (res = a.getResourceId(index, 0)) == 0) {
            return null;
        }
        return loadFromResource(context, res);
    }

    public static AnimatorSpec loadFromResource(Context context, int animator) {
        try {
            Animator animation = AnimatorInflater.loadAnimator(context, animator);
            // Only the set's direct children are read. A nested AnimatorSet is not an
            // ObjectAnimator, so fromAnimators throws and the catch below turns that into null.
            if (animation instanceof AnimatorSet) {
                return fromAnimators(((AnimatorSet) animation).getChildAnimations());
            }
            // A single animator is wrapped in a one-element list so the same conversion applies.
            if (animation != null) {
                ArrayList<Animator> animators = new ArrayList<>();
                animators.add(animation);
                return fromAnimators(animators);
            }
            return null;
        } catch (Exception e) {
            Integer.toHexString(animator);
            return null;
        }
    }
}
