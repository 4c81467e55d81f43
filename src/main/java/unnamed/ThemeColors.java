package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.appcompat.widget.ThemeUtils;

/**
 * AppCompat's ThemeUtils as the tint code calls it; its state sets are package-private there, so
 * they are repeated here.
 */
public final class ThemeColors {
    public static final int[] DISABLED_STATE = {-android.R.attr.state_enabled};
    public static final int[] FOCUSED_STATE = {android.R.attr.state_focused};
    public static final int[] PRESSED_STATE = {android.R.attr.state_pressed};
    public static final int[] CHECKED_STATE = {android.R.attr.state_checked};
    public static final int[] EMPTY_STATE = new int[0];

    private ThemeColors() {
    }

    public static int themeColor(Context context, int attr) {
        return ThemeUtils.getThemeAttrColor(context, attr);
    }

    public static ColorStateList themeColorStateList(Context context, int attr) {
        return ThemeUtils.getThemeAttrColorStateList(context, attr);
    }

    public static int disabledThemeColor(Context context, int attr) {
        return ThemeUtils.getDisabledThemeAttrColor(context, attr);
    }
}
