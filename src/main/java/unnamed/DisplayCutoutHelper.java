/*
 * Static pass-throughs to DisplayCutout: four safe-inset getters, the bounding rectangles, and
 * construction from a safe-inset Rect plus bounding rects. Each method only forwards to the
 * matching platform call, so a null cutout throws NullPointerException.
 */
package unnamed;

import android.graphics.Rect;
import android.view.DisplayCutout;

import java.util.List;

public abstract class DisplayCutoutHelper {
    public static int getSafeInsetBottom(DisplayCutout cutout) {
        return cutout.getSafeInsetBottom();
    }

    public static int getSafeInsetLeft(DisplayCutout cutout) {
        return cutout.getSafeInsetLeft();
    }

    public static int getSafeInsetRight(DisplayCutout cutout) {
        return cutout.getSafeInsetRight();
    }

    public static int getSafeInsetTop(DisplayCutout cutout) {
        return cutout.getSafeInsetTop();
    }

    public static List<Rect> getBoundingRects(DisplayCutout cutout) {
        return cutout.getBoundingRects();
    }

    public static DisplayCutout createDisplayCutout(Rect safeInsets, List<Rect> boundingRects) {
        return new DisplayCutout(safeInsets, boundingRects);
    }
}
