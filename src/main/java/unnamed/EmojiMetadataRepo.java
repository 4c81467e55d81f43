package unnamed;

/**
 * emoji2 ~ androidx.emoji2.text.MetadataRepo: the emoji font and its metadata, as handed to the
 * emoji processor in HttpRequestHelper.
 */
public class EmojiMetadataRepo {
}
