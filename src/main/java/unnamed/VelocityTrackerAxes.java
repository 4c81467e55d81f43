/*
 * Static pass-throughs to VelocityTracker's per-axis methods, letting callers query axis support
 * and velocity by axis constant.
 */
package unnamed;

import android.view.VelocityTracker;

public abstract class VelocityTrackerAxes {
    public static boolean isAxisSupported(VelocityTracker velocityTracker, int i) {
        return velocityTracker.isAxisSupported(i);
    }

    public static float getAxisVelocity(VelocityTracker velocityTracker, int i) {
        return velocityTracker.getAxisVelocity(i);
    }

    /**
     * i2 is passed as the pointer id, after the axis i.
     */
    public static float getAxisVelocityForPointer(VelocityTracker velocityTracker, int i, int i2) {
        return velocityTracker.getAxisVelocity(i, i2);
    }
}
