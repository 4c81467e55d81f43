package unnamed;

import com.velnebex.app.R;

/**
 * AppCompat ~ R.styleable.AppCompatTextView, whose emojiCompatEnabled attribute (AppCompat 1.4+)
 * the emoji helper reads; AppCompat 1.3.1 in this build lacks it, so res/values/attrs_emoji.xml
 * declares it.
 */
public final class EditTextStyleable {
    public static final int[] ATTRS = R.styleable.EmojiEditText;
    /**
     * Index into ATTRS, for reading the attribute out of the TypedArray got with ATTRS.
     */
    public static final int ENABLED = R.styleable.EmojiEditText_emojiCompatEnabled;

    private EditTextStyleable() {
    }
}
