package unnamed;

import java.nio.ByteBuffer;

/**
 * emoji2 ~ TypefaceEmojiRasterizer: one emoji with its flatbuffer metadata and whether the system
 * font has its glyph (0 unknown, 1 absent, 2 present). Only what HttpRequestHelper uses.
 */
public final class TextRun {
    public int glyphState;
    private final Metadata metadata;

    public TextRun(Metadata metadata) {
        this.metadata = metadata;
    }

    public Metadata metadata() {
        return metadata;
    }

    /** emoji2 ~ flatbuffer MetadataItem: a table at a position of the metadata buffer. */
    public static final class Metadata {
        public final ByteBuffer buffer;
        public final int position;

        public Metadata(ByteBuffer buffer, int position) {
            this.buffer = buffer;
            this.position = position;
        }

        /** The offset of a field from the table's vtable, 0 when the table has no such field. */
        public int offset(int vtableOffset) {
            int vtable = position - buffer.getInt(position);
            return vtableOffset < buffer.getShort(vtable) ? buffer.getShort(vtable + vtableOffset) : 0;
        }
    }
}
