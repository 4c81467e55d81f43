/*
 * Static helpers over the platform adaptive-icon APIs: one joins a background and a foreground
 * layer into one drawable, and the other wraps a bitmap as an adaptive Icon.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;

public abstract class AdaptiveIcons {
    public static Drawable createAdaptiveDrawable (Drawable backgroundDrawable, Drawable foregroundDrawable) {
        return new AdaptiveIconDrawable(backgroundDrawable, foregroundDrawable);
    }

    public static Icon createAdaptiveIcon (Bitmap icon) {
        return Icon.createWithAdaptiveBitmap(icon);
    }
}
