package unnamed;

import android.widget.EditText;

/**
 * emoji2 ~ EmojiEditTextHelper.HelperInternal19 (package-private): the EditText and the emoji text
 * watcher of it. Only what HttpRequestHelper uses.
 */
public final class EmojiEditorHolder {
    public final EditText editText;
    public final ServiceState state;

    public EmojiEditorHolder(EditText editText) {
        this.editText = editText;
        // Each holder makes its own ServiceState on the same EditText it keeps.
        this.state = new ServiceState(editText);
    }
}
