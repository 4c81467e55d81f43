package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

public final class Api30InsetsController extends WindowInsetsControllerImpl {
    /**
     * This stays null until a caller sets it, and while it is null only the controller side of
     * each light-bar setter runs.
     */
    public Window window;
    public final WindowInsetsController controller;
    public final KeyboardController callback;

    public Api30InsetsController(WindowInsetsController controller, KeyboardController callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public final void hideSoftInput() {
        KeyboardController callback = this.callback;
        // The impl field is cast, so it must hold a KeyboardController or the cast throws.
        KeyboardController impl = (KeyboardController) callback.impl;
        impl.hide();
        controller.hide(0);
    }

    @Override
    public final void setLightNavigationBar(boolean lightNavigationBar) {
        Window window = this.window;
        if (lightNavigationBar) {
            if (window != null) {
                View decorView = window.getDecorView();
                int currentFlags = decorView.getSystemUiVisibility();
                // OR-ing the flag in keeps every other visibility bit as it was.
                decorView.setSystemUiVisibility(currentFlags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
            InsetsAppearance.setLightNavigationBars(controller);
        }
        else {
            if (window != null) {
                View decorView = window.getDecorView();
                int currentFlags = decorView.getSystemUiVisibility();
                // AND-ing with the complement clears only this flag and leaves the other bits
                // untouched.
                decorView.setSystemUiVisibility(currentFlags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
            InsetsAppearance.clearLightNavigationBars(controller);
        }
    }

    @Override
    public final void setLightStatusBar(boolean lightStatusBar) {
        Window window = this.window;
        if (lightStatusBar) {
            if (window != null) {
                View decorView = window.getDecorView();
                int currentFlags = decorView.getSystemUiVisibility();
                // OR-ing the flag in keeps every other visibility bit as it was.
                decorView.setSystemUiVisibility(currentFlags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            InsetsAppearance.setLightStatusBars(controller);
        }
        else {
            if (window != null) {
                View decorView = window.getDecorView();
                int currentFlags = decorView.getSystemUiVisibility();
                // AND-ing with the complement clears only this flag and leaves the other bits
                // untouched.
                decorView.setSystemUiVisibility(currentFlags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            InsetsAppearance.clearLightStatusBars(controller);
        }
    }

    @Override
    public final void showSoftInput() {
        KeyboardController callback = this.callback;
        KeyboardController impl = (KeyboardController) callback.impl;
        impl.show();
        controller.show(0);
    }

}
