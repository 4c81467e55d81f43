package unnamed;

import java.nio.ByteBuffer;

/**
 * Stands for protobuf's NioByteString (package-private there): bytes backed by a ByteBuffer, whose
 * buffer ByteBufferInputStream reads.
 */
public final class BufferBackedBytes {
    public final ByteBuffer buffer;

    /**
     * The buffer is kept, not copied, so later changes to it show through.
     */
    public BufferBackedBytes(ByteBuffer buffer) {
        this.buffer = buffer;
    }
}
