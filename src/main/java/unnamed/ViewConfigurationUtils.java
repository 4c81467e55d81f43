package unnamed;

import android.view.ViewConfiguration;

public abstract class ViewConfigurationUtils {
    /**
     * Passes the three int arguments unchanged to the platform's scaled maximum fling velocity.
     */
    public static int getMaxFlingVelocity(ViewConfiguration viewConfiguration, int i, int i2, int i3) {
        return viewConfiguration.getScaledMaximumFlingVelocity(i, i2, i3);
    }

    public static int getMinFlingVelocity(ViewConfiguration viewConfiguration, int i, int i2, int i3) {
        // The minimum fling velocity is forwarded the same way.
        return viewConfiguration.getScaledMinimumFlingVelocity(i, i2, i3);
    }
}
