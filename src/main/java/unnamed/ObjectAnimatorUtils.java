/*
 * Forwards the auto-cancel flag to the given ObjectAnimator's own setAutoCancel.
 */
package unnamed;

import android.animation.ObjectAnimator;

public abstract class ObjectAnimatorUtils {
    public static void setAutoCancel(ObjectAnimator animator, boolean cancel) {
        animator.setAutoCancel(cancel);
    }
}
