package unnamed;

import android.text.TextPaint;

/**
 * emoji2 ~ DefaultGlyphChecker (package-private): a small text paint and a per-thread builder for
 * the characters whose glyph is looked up. Only what HttpRequestHelper uses.
 */
public final class TextLayoutCache implements TextMeasurer {
    public static final ThreadLocal<StringBuilder> BUILDER = new ThreadLocal<>();

    public final TextPaint paint = new TextPaint();

    public TextLayoutCache() {
        paint.setTextSize(10.0f);
    }
}
