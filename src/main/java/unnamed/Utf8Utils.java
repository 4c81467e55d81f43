package unnamed;

import java.nio.ByteBuffer;

public abstract class Utf8Utils {

    /**
     * Variant 0 is chosen when either Unsafe capability is missing or the code runs on an Android
     * device; otherwise variant 1 is used.
     */
    public static final Utf8Processor processor = (!UnsafeSupport.hasArrayOperations || !UnsafeSupport.hasBufferOperations || AndroidPlatform.isOnAndroidDevice()) ? new Utf8ProcessorImpl(0) : new Utf8ProcessorImpl(1);

    public static int incompleteSequence(byte[] bytes, int index, int size) {
        byte byte1 = bytes[index - 1];
        // size - index counts the bytes after the last one read, and more than two is treated as a
        // caller error that throws AssertionError.
        switch (size - index) {
            case 0:
                // With nothing after it, the last byte itself is returned if it is at most -12,
                // otherwise -1.
                return byte1 > -12 ? -1 : byte1;
            case 1:
                return incompleteTwoByte(byte1, bytes[index]);
            case 2:
                return incompleteThreeByte(byte1, bytes[index], bytes[index + 1]);
            default:
                throw new AssertionError();
        }
    }

    public static int incompleteSequenceFromBuffer(int ultimateByte, int index, int remaining, ByteBuffer buffer) {
        switch (remaining) {
            case 0:
                return ultimateByte > -12 ? -1 : ultimateByte;
            case 1:
                return incompleteTwoByte(ultimateByte, buffer.get(index));
            case 2:
                return incompleteThreeByte(ultimateByte, buffer.get(index), buffer.get(index + 1));
            default:
                throw new AssertionError();
        }
    }

    public static String decodeUtf8(ByteBuffer buffer, int index, int size) throws InvalidProtocolBufferException {
        Utf8Processor processor = Utf8Utils.processor;
        // Calling getClass() forces a null check on processor.
        processor.getClass();
        if (buffer.hasArray()) {
            int offset = buffer.arrayOffset();
            // The array offset is added because index is relative to the buffer, not to its
            // backing array.
            return processor.decodeUtf8(buffer.array(), offset + index, size);
        }
        else if (buffer.isDirect()) {
            return processor.decodeUtf8Direct(buffer, index, size);
        }
        return Utf8Processor.decodeUtf8Default(buffer, index, size);
    }

    public static int encodedLength(String s) {
        int x;
        int sLength = s.length();
        // Skips the leading ASCII run; each of those chars costs one byte, which u already counts
        // by starting at sLength.
        for (x = 0; x < sLength && s.charAt(x) < '\u0080'; x++) {
        }
        int u = sLength;
        while (x < sLength) {
            char c = s.charAt(x);
            if (c < '\u0800') {
                // (127 - c) >>> 31 is 1 for chars above 0x7F, else 0
                u += (127 - c) >>> 31;
                x++;
            }
            else {
                int sl = s.length();
                while (x < sl) {
                    char c1 = s.charAt(x);
                    if (c1 < '\u0800') {
                        u += (127 - c1) >>> 31;
                    } else {
                        // From 0x800 upward each char costs three bytes, two more than its base; a
                        // valid surrogate pair adds 2 and skips its low half, so the two chars
                        // total 4 bytes.
                        u += 2;
                        if ('\ud800' <= c1 && c1 <= '\udfff') {
                            int cp = Character.codePointAt(s, x);
                            // A code point below 65536 at a surrogate means the pair is broken, so
                            // the length cannot be computed.
                            if (cp < 65536) {
                                throw new UnpairedSurrogateException(x, sl);
                            }
                            x++;
                        }
                    }
                    x++;
                }
                break;
            }
        }
        // u can fall below sLength only through int overflow, and adding 2^32 reports the true
        // length.
        if (u < sLength) {
            throw new IllegalArgumentException("UTF-8 length does not fit in int: " + (u + 4294967296L));
        }
        return (int) u;
    }

    public static int incompleteTwoByte(int b, int b1) {
        // Packs the bytes only when the lead byte is at most -12 and the next byte is at most -65.
        if (b <= -12 && b1 <= -65) {
            // For example, b = -20 and b1 = -70 give -20 ^ -17920, which is 17900.
            return b ^ (b1 << 8);
        }
        return -1;
    }

    public static int incompleteThreeByte(int b, int b1, int b2) {
        // Packs the bytes only when the lead byte is at most -12 and both following bytes are at
        // most -65.
        if (b <= -12 && b1 <= -65 && b2 <= -65) {
            return (b ^ (b1 << 8)) ^ (b2 << 16);
        }
        return -1;
    }
}
