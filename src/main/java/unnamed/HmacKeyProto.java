/*
 * Parses protobuf wire bytes with a small reader. Each top-level tag selects the version, a nested
 * params message or the key bytes, and unknown fields are skipped by their wire type. Absent
 * fields keep their defaults: version 0, hash and tag size 0, empty key bytes.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Stands for Tink's HmacKey proto (version = 1, params = 2 {hash = 1, tag_size = 2}, key_value = 3),
 * read from its protobuf wire bytes; protobuf is not among the libraries here.
 */
public final class HmacKeyProto {
    private int version;
    private final Params params = new Params();
    private KeyBytes keyValue = new KeyBytes(new byte[0]);

    public static HmacKeyProto parseFrom(KeyBytes value) throws IOException {
        HmacKeyProto proto = new HmacKeyProto();
        Reader in = new Reader(value.toByteArray());
        while (in.more()) {
            // A tag is field number times 8 plus the wire type: 8 is field 1 varint, 18 is field 2
            // length-delimited, 26 is field 3 length-delimited.
            int tag = (int) in.varint();
            if (tag == 8) {
                proto.version = (int) in.varint();
            } else if (tag == 18) {
                // Params is one shared object, so a repeated field 2 updates only the fields it
                // carries, while a repeated version or key value replaces the earlier one.
                Reader p = new Reader(in.bytes());
                while (p.more()) {
                    int t = (int) p.varint();
                    if (t == 8) proto.params.hash = (int) p.varint();
                    else if (t == 16) proto.params.tagSize = (int) p.varint();
                    else p.skip(t);
                }
            } else if (tag == 26) {
                proto.keyValue = new KeyBytes(in.bytes());
            } else {
                in.skip(tag);
            }
        }
        return proto;
    }

    public int getVersion() {
        return version;
    }

    public KeyBytes getKeyValue() {
        return keyValue;
    }

    public Params getParams() {
        return params;
    }

    public static final class Params {
        int hash;
        int tagSize;

        public int getHash() {
            return hash;
        }

        public int getTagSize() {
            return tagSize;
        }
    }

    private static final class Reader {
        private final byte[] data;
        private int pos;

        Reader(byte[] data) {
            this.data = data;
        }

        boolean more() {
            return pos < data.length;
        }

        long varint() throws IOException {
            long value = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                if (pos >= data.length) throw new IOException("Truncated message");
                byte b = data[pos++];
                // Seven bits per byte, low bits first: bytes 0x96 0x01 give 0x16 | (1 << 7) = 150.
                value |= (long) (b & 0x7f) << shift;
                // A byte that reads as non-negative has its top bit clear and ends the varint; a
                // varint still open after ten bytes is rejected.
                if (b >= 0) return value;
            }
            throw new IOException("Malformed varint");
        }

        byte[] bytes() throws IOException {
            int length = (int) varint();
            // Rejects a length past the remaining data, including one that turned negative in the
            // cast to int.
            if (length < 0 || length > data.length - pos) throw new IOException("Truncated message");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(data, pos, length);
            pos += length;
            return out.toByteArray();
        }

        void skip(int tag) throws IOException {
            // The low three bits of the tag give the wire type: 0 varint, 1 eight fixed bytes, 2
            // length-delimited, 5 four fixed bytes. Any other type throws.
            switch (tag & 7) {
                case 0: varint(); break;
                case 1: pos += 8; break;
                case 2: bytes(); break;
                case 5: pos += 4; break;
                default: throw new IOException("Invalid wire type");
            }
        }
    }
}
