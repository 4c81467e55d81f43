package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Eats the back key on the forced update prompt; other keys are left to the dialog. */
public final class ForceUpdateKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Returning true consumes back, so the prompt cannot be dismissed with it; false passes
        // other keys on.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
