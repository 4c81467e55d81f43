/*
 * Forwards to Window.setDecorFitsSystemWindows, which sets whether the decor view insets content
 * for the system windows.
 */
package unnamed;

import android.view.Window;

public abstract class WindowDecorHelper {
    public static void setDecorFits(Window window, boolean fits) {
        window.setDecorFitsSystemWindows(fits);
    }
}
