package unnamed;

/**
 * emoji2 ~ EmojiCompat.SpanFactory: makes the span of each emoji, as handed to the emoji processor
 * in HttpRequestHelper.
 */
public class EmojiSpanFactory {
}
