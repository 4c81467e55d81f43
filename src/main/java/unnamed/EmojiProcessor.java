package unnamed;

import android.util.SparseArray;

import java.nio.ByteBuffer;

public final class EmojiProcessor {
    public final EmojiNode root;
    public EmojiNode current;
    public EmojiNode pending;
    public int matchCount;
    public int lastCodePoint;

    public EmojiProcessor(EmojiNode node) {
        root = node;
        current = root;
    }

    /**
     * A value of 1 means idle at the root, and 2 means inside a match.
     */
    public int state = 1;

    public final int handleCodePoint(int cp) {
        EmojiNode candidate = null;
        SparseArray arr = current.children;
        if (arr != null) {
            candidate = (EmojiNode) arr.get(cp);
        }
        int result = 1;
        // From idle, a child of the root starts a match; any other code point just resets.
        if (state != 2) {
            if (candidate == null) {
                reset();
            } else {
                state = 2;
                current = candidate;
                matchCount = 1;
                result = 2;
            }
        } else if (candidate != null) {
            current = candidate;
            ++matchCount;
            result = 2;
        } else if (cp == 65038) {
            // U+FE0E, text presentation selector
            reset();
        } else if (cp != 65039) {
            // A code point with no matching child ends the match, and the match counts only if the
            // current node carries metadata.
            EmojiNode c = current;
            if (c.metadata == null) {
                reset();
            } else if (matchCount == 1) {
                if (!hasEmojiPresentation()) {
                    reset();
                } else {
                    pending = current;
                    reset();
                    result = 3;
                }
            } else {
                pending = c;
                reset();
                result = 3;
            }
        } else {
            // U+FE0F, emoji presentation selector
            result = 2;
        }
        lastCodePoint = cp;
        return result;
    }

    public final void reset() {
        state = 1;
        current = root;
        matchCount = 0;
    }

    public final boolean hasEmojiPresentation() {
        FlatBufferReader reader = current.metadata.getReader();
        // A zero offset means the field is absent, which is read as false.
        int offset = reader.fieldOffset(6);
        boolean present = false;
        if (offset != 0) {
            ByteBuffer buffer = (ByteBuffer) reader.buffer;
            int index = reader.position;
            present = buffer.get(offset + index) != 0;
        }
        if (present) {
            return true;
        } else {
            return lastCodePoint == 65039;
        }
    }

}
