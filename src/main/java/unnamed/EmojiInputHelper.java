package unnamed;

import android.widget.EditText;

/**
 * emoji2 ~ androidx.emoji2.viewsintegration.EmojiEditTextHelper (its helper field is private):
 * holds the helper internal of one EditText. Only what HttpRequestHelper uses.
 */
public final class EmojiInputHelper {
    public final EmojiEditorHolder primary;

    public EmojiInputHelper(EditText editText) {
        // Each helper wraps the given EditText in a new holder.
        this.primary = new EmojiEditorHolder(editText);
    }
}
