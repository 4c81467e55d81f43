package unnamed;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

/**
 * emoji2 ~ EmojiInputConnection (package-private): the input connection of an EditText, wrapped
 * once. Only what HttpRequestHelper uses.
 */
public final class TextInputWrapper extends InputConnectionWrapper {
    public final EditText editText;

    public TextInputWrapper(EditText editText, InputConnection connection, EditorInfo info) {
        super(connection, false);
        this.editText = editText;
    }
}
