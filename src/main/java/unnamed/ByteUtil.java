/*
 * Turns a string into its US-ASCII bytes; non-ASCII characters become the charset's replacement
 * byte.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * Stands for Tink's Util.toBytesFromPrintableAscii.
 */
public final class ByteUtil {
    private ByteUtil() {
    }

    public static byte[] fromAscii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }
}
