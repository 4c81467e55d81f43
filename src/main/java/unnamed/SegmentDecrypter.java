package unnamed;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

/**
 * Stands for Tink's StreamSegmentDecrypter: reads the ciphertext header once, then decrypts one
 * segment at a time.
 */
public interface SegmentDecrypter {
    /**
     * Must run once, reading the header, before any decryptSegment.
     */
    void initSegment(ByteBuffer header, byte[] associatedData) throws GeneralSecurityException;

    /**
     * isLastSegment must be true only for the final segment.
     */
    void decryptSegment(ByteBuffer ciphertext, int segmentNr, boolean isLastSegment, ByteBuffer plaintext)
            throws GeneralSecurityException;
}
