package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.widget.EditText;

/**
 * emoji2 ~ EmojiTextWatcher (package-private): whether emoji processing is on for an EditText, and
 * the init callback it waits on. Only what HttpRequestHelper uses.
 */
public final class ServiceState {
    public final EditText target;
    public boolean enabled = true;
    public Object initCallback;

    public ServiceState(EditText target) {
        this.target = target;
    }

    /**
     * Load state 1 is EmojiCompat's LOAD_STATE_SUCCEEDED: the text of an attached EditText keeps its
     * selection. The emoji replacement itself is EmojiCompat's, which this build does not hold.
     */
    public static void update(EditText editText, int loadState) {
        if (loadState == 1 && editText != null && editText.isAttachedToWindow()) {
            Editable text = editText.getEditableText();
            // Setting the same selection again after loading keeps the cursor where it was.
            int start = Selection.getSelectionStart(text);
            int end = Selection.getSelectionEnd(text);
            // A negative start or end means there is no selection, and that case is left alone.
            if (start >= 0 && end >= 0) {
                Selection.setSelection(text, start, end);
            }
        }
    }
}
