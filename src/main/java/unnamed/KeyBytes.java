package unnamed;

/**
 * Stands for the key value (a protobuf ByteString) of a Tink ProtoKeySerialization.
 */
public final class KeyBytes {
    private final byte[] bytes;

    public KeyBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public int size() {
        return bytes.length;
    }

    public byte[] toByteArray() {
        // This returns a copy, so callers cannot change the held bytes through it.
        return bytes.clone();
    }
}
