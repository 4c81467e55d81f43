package unnamed;

import java.util.Arrays;

/**
 * Stands for the private tables of Tink's Base64 coder (Base64.Encoder.ENCODE and
 * Base64.Decoder.DECODE): the standard alphabet, and for each byte its digit, -2 for '=' and -1
 * for a character to skip.
 */
public final class Base64Tables {
    public static final byte[] encodeTable =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();
    public static final int[] decodeTable = new int[256];

    static {
        // Every byte starts as -1 (skip); the alphabet digits and '=' then overwrite their own
        // slots.
        Arrays.fill(decodeTable, -1);
        for (int i = 0; i < encodeTable.length; i++) {
            decodeTable[encodeTable[i]] = i;
        }
        // '=' is not in the alphabet, so nothing overwrites its -2.
        decodeTable['='] = -2;
    }

    private Base64Tables() {
    }
}
