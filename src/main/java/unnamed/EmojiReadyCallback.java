/*
 * Holds a weak reference to either an EditText (mode 0) or a SwitchCompat (mode 1), chosen by the
 * constructor, and runs a mode-specific action from the two TaskBase callbacks. The weak reference
 * does not keep the widget alive, and a cleared SwitchCompat reference makes both callbacks do
 * nothing.
 */
package unnamed;

import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import java.lang.ref.WeakReference;

public final class EmojiReadyCallback extends TaskBase {
    public final int mode;
    public final WeakReference reference;

    public EmojiReadyCallback(EditText editText) {
        this.mode = 0;
        this.reference = new WeakReference<>(editText);
    }

    @Override
    public void onReset() {
        // onReset acts only in the SwitchCompat mode; the EditText mode ignores it.
        switch (mode) {
            case 1:
                {
                    SwitchCompat switchCompat = (SwitchCompat) this.reference.get();
                    if (switchCompat != null) {
                        switchCompat.onEmojiCompatInitializedForSwitchText();
                    }
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public final void onRun() {
        switch (mode) {
            // In mode 0, onRun delegates to ServiceState.update; any other mode notifies the
            // switch, as onReset does.
            case 0:
                ServiceState.update((EditText) this.reference.get(), 1);
                return;
            default:
                {
                    SwitchCompat switchCompat = (SwitchCompat) this.reference.get();
                    if (switchCompat != null) {
                        switchCompat.onEmojiCompatInitializedForSwitchText();
                    }
                    return;
                }
        }
    }

    public EmojiReadyCallback(SwitchCompat switchCompat) {
        this.mode = 1;
        this.reference = new WeakReference<>(switchCompat);
    }
}
