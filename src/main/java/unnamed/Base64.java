/*
 * Converts between byte arrays and base-64 text using the lookup tables in Base64Tables. decode
 * works in two layers: a fast loop that takes four alphabet characters at a time, and a
 * per-character state machine for skipped characters, '=' padding and trailing partial quanta.
 * Anything the state machine cannot place makes decode throw IllegalArgumentException. encode
 * writes four characters per three input bytes and pads the last group with '='. Neither method
 * keeps state between calls.
 */
package unnamed;

import java.nio.charset.Charset;

public abstract class Base64 {
    /**
     * Charset that turns decode's input string into bytes; each byte, masked to 0–255, indexes the
     * decode table.
     */
    public static final Charset utf8Charset = Charset.forName("UTF-8");

    public static byte[] decode(String str) {
        byte[] input = str.getBytes(utf8Charset);
        int length = input.length;
        // Upper bound on the output, since every four input bytes yield at most three. For 6
        // characters it is 4, which is exactly what one full quantum plus two digits produce;
        // skipped or padding characters make it larger than needed, and the result is trimmed at
        // the end.
        int capacity = length * 3 / 4;
        byte[] output = new byte[capacity];
        int[] table = Base64Tables.decodeTable;
        int pos = 0;
        // state: number of characters of the current quantum read; 4 and 5 follow '=' padding
        int state = 0;
        // On the slow path value gains 6 bits per digit, so after three digits it holds 18 bits;
        // the fast path overwrites it with a full 24.
        int value = 0;
        int outPos = 0;
        while (true) {
            scan: {
                if (pos < length) {
                    if (state == 0) {
                        // fast path for whole quanta of plain alphabet characters
                        while (true) {
                            int next = pos + 4;
                            if (next <= length) {
                                // A negative table entry shifted left keeps its sign bit, so the
                                // OR is non-negative only if all four characters are alphabet
                                // digits; otherwise this quantum falls through to the
                                // per-character path.
                                value = table[input[pos] & 0xff] << 18 | table[input[pos + 1] & 0xff] << 12
                                        | table[input[pos + 2] & 0xff] << 6 | table[input[pos + 3] & 0xff];
                                if (value >= 0) {
                                    // Bytes are written most significant first: bits 23–16, then
                                    // 15–8, then 7–0 of the 24-bit value.
                                    output[outPos + 2] = (byte) value;
                                    output[outPos + 1] = (byte) (value >> 8);
                                    output[outPos] = (byte) (value >> 16);
                                    outPos += 3;
                                    pos = next;
                                    continue;
                                }
                            }
                            // Input ended on a quantum boundary, so the flush below sees state 0
                            // and accepts it as complete.
                            if (pos >= length) {
                                break scan;
                            }
                            // Either fewer than four characters remain or one of them is not a
                            // digit, so only the next character is handled.
                            break;
                        }
                    }
                    int next = pos + 1;
                    // A non-negative entry is a 6-bit digit and -2 is '=' padding, accepted only
                    // after two or three digits. -1 is skipped in every state, and any other
                    // negative entry throws.
                    int digit = table[input[pos] & 0xff];
                    if (state != 0) {
                        if (state != 1) {
                            if (state != 2) {
                                if (state != 3) {
                                    if (state != 4) {
                                        // After the final '=' only skipped characters may follow;
                                        // anything else throws.
                                        if (state == 5 && digit != -1) {
                                            break;
                                        }
                                    } else if (digit == -2) {
                                        state++;
                                    } else if (digit != -1) {
                                        break;
                                    }
                                } else if (digit >= 0) {
                                    // The fourth digit completes 24 bits, which are emitted as
                                    // three bytes; state returns to 0, so the fast loop resumes on
                                    // the next pass.
                                    digit |= value << 6;
                                    output[outPos + 2] = (byte) digit;
                                    output[outPos + 1] = (byte) (digit >> 8);
                                    output[outPos] = (byte) (digit >> 16);
                                    outPos += 3;
                                    state = 0;
                                    value = digit;
                                } else if (digit == -2) {
                                    // Three digits followed by '=' give 18 bits. Shifting right by
                                    // 10 and by 2 gives two bytes, and the low 2 bits are dropped.
                                    output[outPos + 1] = (byte) (value >> 2);
                                    output[outPos] = (byte) (value >> 10);
                                    outPos += 2;
                                    state = 5;
                                } else if (digit != -1) {
                                    break;
                                }
                            } else if (digit < 0) {
                                if (digit == -2) {
                                    // Two digits followed by '=' give 12 bits, whose top 8 form
                                    // one byte; state 4 then requires a second '='.
                                    output[outPos] = (byte) (value >> 4);
                                    state = 4;
                                    outPos++;
                                } else if (digit != -1) {
                                    break;
                                }
                            } else {
                                digit |= value << 6;
                                state++;
                                value = digit;
                            }
                        } else if (digit < 0) {
                            if (digit != -1) {
                                break;
                            }
                        } else {
                            digit |= value << 6;
                            state++;
                            value = digit;
                        }
                    } else if (digit < 0) {
                        if (digit != -1) {
                            break;
                        }
                    } else {
                        state++;
                        value = digit;
                    }
                    pos = next;
                    continue;
                }
            }
            // end of input: flush a partial quantum
            if (state != 1) {
                if (state != 2) {
                    if (state != 3) {
                        if (state == 4) {
                            break;
                        }
                    } else {
                        // Three trailing digits with no padding give two bytes, the same as in the
                        // '=' case.
                        int second = outPos + 1;
                        output[outPos] = (byte) (value >> 10);
                        outPos += 2;
                        output[second] = (byte) (value >> 2);
                    }
                } else {
                    // Two trailing digits with no padding give one byte.
                    output[outPos] = (byte) (value >> 4);
                    outPos++;
                }
                // Trace: 8 characters ending in "==" reserve 6 bytes but write 4, so a 4-byte copy
                // is returned. An exact fit returns the buffer itself.
                if (outPos == capacity) {
                    return output;
                }
                byte[] trimmed = new byte[outPos];
                System.arraycopy(output, 0, trimmed, 0, outPos);
                return trimmed;
            }
            break;
        }
        // Reached from every break inside the loop and from the rejected end states.
        throw new IllegalArgumentException("bad base-64");
    }

    /**
     * Writes four alphabet bytes per three input bytes, then a tail. One leftover byte gives two
     * characters and two '=', and two leftover bytes give three characters and one '='.
     */
    public static byte[] encode(byte[] data) {
        int length = data.length;
        byte[] table = Base64Tables.encodeTable;
        int fullSize = length / 3 * 4;
        // A length of 5 gives 4 + 4 = 8, one full group plus one padded group; a length that is a
        // multiple of 3 needs no extra group.
        byte[] output = new byte[length % 3 > 0 ? fullSize + 4 : fullSize];
        int pos = 0;
        int outPos = 0;
        // counts down to a line break; starting at -1 it does not reach zero in practice
        int lineCount = -1;
        while (true) {
            int next = pos + 3;
            if (next > length) {
                break;
            }
            // Packs three bytes into 24 bits; each 6-bit slice, highest first, indexes the
            // alphabet.
            int high = (data[pos] & 0xff) << 16 | (data[pos + 1] & 0xff) << 8;
            pos += 2;
            int value = data[pos] & 0xff | high;
            output[outPos] = table[value >> 18 & 0x3f];
            output[outPos + 1] = table[value >> 12 & 0x3f];
            output[outPos + 2] = table[value >> 6 & 0x3f];
            output[outPos + 3] = table[value & 0x3f];
            int afterGroup = outPos + 4;
            if (--lineCount == 0) {
                outPos += 5;
                output[afterGroup] = 10;
                lineCount = 19;
            } else {
                outPos = afterGroup;
            }
            pos = next;
        }
        // With one byte left, shifting it left by 4 pads it to 12 bits, which make two characters;
        // 61 is the ASCII code for '='.
        if (pos == length - 1) {
            int value = (data[pos] & 0xff) << 4;
            output[outPos] = table[value >> 6 & 0x3f];
            int padPos = outPos + 2;
            output[outPos + 1] = table[value & 0x3f];
            outPos += 3;
            output[padPos] = 61;
            output[outPos] = 61;
            return output;
        }
        // Two bytes are left when pos equals length − 2; for a length of 5, pos is 3 after one
        // group.
        length -= 2;
        if (pos == length) {
            // Shifting by 10 and by 2 forms 18 bits, which make three characters, followed by one
            // '='.
            int high = (data[pos] & 0xff) << 10;
            int value = (data[pos + 1] & 0xff) << 2 | high;
            output[outPos] = table[value >> 12 & 0x3f];
            int thirdPos = outPos + 2;
            output[outPos + 1] = table[value >> 6 & 0x3f];
            outPos += 3;
            output[thirdPos] = table[value & 0x3f];
            output[outPos] = 61;
        }
        // A length divisible by 3, including 0, returns here with no tail.
        return output;
    }
}
