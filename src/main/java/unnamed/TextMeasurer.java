package unnamed;

/**
 * emoji2 ~ EmojiCompat.GlyphChecker: tells whether the system font can draw a character sequence.
 */
public interface TextMeasurer {
}
