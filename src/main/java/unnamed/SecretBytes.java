package unnamed;

/** Stands for Tink's SecretBytes: a copy of a key's secret bytes. */
public final class SecretBytes {
    private final byte[] bytes;

    public SecretBytes(byte[] bytes) {
        // The array is copied so later changes to the caller's array do not alter the key.
        this.bytes = bytes.clone();
    }
}
