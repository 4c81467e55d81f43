/*
 * Gives direct access to the internal buffer itself, not a copy; its length can exceed size(), and
 * only the first size() bytes hold written data.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import kotlin.jvm.internal.Intrinsics;

public final class ExposedByteArrayOutputStream extends ByteArrayOutputStream {
  	public final byte[] getBuffer() {
	  byte[] buf = this.buf;
	  Intrinsics.checkNotNullExpressionValue(buf, "buf");
	  return buf;
	}

	public ExposedByteArrayOutputStream(int size) {
	  super(size);
	}
}
