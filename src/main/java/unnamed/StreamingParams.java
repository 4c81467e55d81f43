package unnamed;

import java.nio.ByteBuffer;

/**
 * Stands for Tink's AesCtrHmacStreaming as its segment decrypter reads it: key and tag sizes, the
 * HKDF and MAC algorithms, the key material, the header length and the per-segment nonce.
 */
public final class StreamingParams {
    public final byte[] keyMaterial;
    public final String hkdfAlgorithm;
    public final int keySize;
    public final String macAlgorithm;
    public final int tagSize;

    public StreamingParams(byte[] keyMaterial, String hkdfAlgorithm, int keySize, String macAlgorithm, int tagSize) {
        this.keyMaterial = keyMaterial;
        this.hkdfAlgorithm = hkdfAlgorithm;
        this.keySize = keySize;
        this.macAlgorithm = macAlgorithm;
        this.tagSize = tagSize;
    }

    /** One length byte, the salt (keySize bytes) and the 7-byte nonce prefix. */
    public int headerLength() {
        return 1 + keySize + 7;
    }

    /** The 16-byte AES-CTR IV of a segment: nonce prefix, segment number, last-segment flag, zero counter. */
    public static byte[] segmentNonce(StreamingParams params, byte[] noncePrefix, int segmentNr, boolean last) {
        ByteBuffer nonce = ByteBuffer.allocate(16);
        nonce.put(noncePrefix);
        nonce.putInt(segmentNr);
        nonce.put((byte) (last ? 1 : 0));
        nonce.putInt(0);
        return nonce.array();
    }
}
