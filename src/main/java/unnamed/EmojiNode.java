package unnamed;

import android.util.SparseArray;

/**
 * androidx.emoji2 ~ MetadataRepo.Node (package-private there): one step of the emoji trie, its
 * children by code point and, at the end of a sequence, the emoji's metadata.
 */
public final class EmojiNode {
    /**
     * Keyed by code point: each child is the next code point of a sequence.
     */
    public SparseArray children;
    /**
     * Set only on the node where an emoji sequence ends.
     */
    public Metadata metadata;

    /** androidx.emoji2 ~ EmojiMetadata's flatbuffer item (getMetadataItem is private there). */
    public static final class Metadata {
        public FlatBufferReader reader;

        public final FlatBufferReader getReader() {
            return reader;
        }
    }
}
