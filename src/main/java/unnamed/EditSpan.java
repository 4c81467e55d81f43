package unnamed;

import android.text.style.ReplacementSpan;

/**
 * emoji2 ~ androidx.emoji2.text.EmojiSpan: the span that draws one emoji in place of its text.
 */
public abstract class EditSpan extends ReplacementSpan {
}
