/*
 * Exposes four PopupWindow getters and setters for window layout type and overlap anchor as static
 * methods, each forwarding straight to the given window.
 */
package unnamed;

import android.widget.PopupWindow;

public abstract class PopupWindowHelper {
    public static int getWindowLayoutType(PopupWindow window) {
        return window.getWindowLayoutType();
    }

    public static boolean getOverlapAnchor(PopupWindow window) {
        return window.getOverlapAnchor();
    }

    public static void setOverlapAnchor(PopupWindow window, boolean value) {
        window.setOverlapAnchor(value);
    }

    public static void setWindowLayoutType(PopupWindow window, int value) {
        window.setWindowLayoutType(value);
    }
}
