/*
 * Exposes the bytes of a BufferBackedBytes object as an InputStream by reading from a slice of its
 * buffer, so the source buffer's position and mark stay as they are. Reads, available, mark and
 * reset all use the slice's own position, so a mark set before reading lets reset rewind to it.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.InvalidMarkException;

public final class ByteBufferInputStream extends InputStream {
    public final ByteBuffer buffer;

    public ByteBufferInputStream(BufferBackedBytes iterable) {
        // slice() shares the content but starts at the source's current position, with its own
        // position, limit and mark.
        this.buffer = iterable.buffer.slice();
    }

    @Override // java.io.InputStream
    public final int available() {
        return this.buffer.remaining();
    }

    @Override // java.io.InputStream
    public final void mark(int i) {
        ((Buffer) this.buffer).mark();
    }

    @Override // java.io.InputStream
    public final boolean markSupported() {
        return true;
    }

    @Override // java.io.InputStream
    public final int read() {
        if (!this.buffer.hasRemaining()) {
            return -1;
        }
        // Masking with 255 turns a signed byte such as -1 into 255, so -1 is returned only at end
        // of stream.
        return this.buffer.get() & 255;
    }

    @Override // java.io.InputStream
    public final void reset() throws IOException {
        try {
            ((Buffer) this.buffer).reset();
        } catch (InvalidMarkException e) {
            // A reset with no mark set throws InvalidMarkException, which is rewrapped as the
            // IOException that InputStream.reset declares.
            throw new IOException(e);
        }
    }

    @Override // java.io.InputStream
    public final int read(byte[] bytes, int offset, int length) {
        if (!this.buffer.hasRemaining()) {
            return -1;
        }
        // Copies at most what remains: asking for 100 bytes with 30 left returns 30, and a zero
        // length with bytes left returns 0, not -1.
        int iMin = Math.min(length, this.buffer.remaining());
        this.buffer.get(bytes, offset, iMin);
        return iMin;
    }
}
