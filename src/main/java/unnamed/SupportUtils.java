package unnamed;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands for Tink's Hkdf (RFC 5869), which is not among the libraries here.
 */
public final class SupportUtils {
    private SupportUtils() {
    }

    public static byte[] hkdf(String macAlgorithm, byte[] ikm, byte[] salt, byte[] info, int size)
            throws GeneralSecurityException {
        Mac mac = Mac.getInstance(macAlgorithm);
        if (size > 255 * mac.getMacLength()) {
            throw new GeneralSecurityException("size too large");
        }
        // Extract: an empty salt is a block of zeros as long as the MAC output.
        byte[] key = salt == null || salt.length == 0 ? new byte[mac.getMacLength()] : salt;
        mac.init(new SecretKeySpec(key, macAlgorithm));
        byte[] prk = mac.doFinal(ikm);
        // Expand: T(i) = HMAC(prk, T(i-1) | info | i) until size bytes are out.
        byte[] result = new byte[size];
        byte[] digest = new byte[0];
        int pos = 0;
        mac.init(new SecretKeySpec(prk, macAlgorithm));
        for (int ctr = 1; pos < size; ctr++) {
            mac.update(digest);
            mac.update(info);
            mac.update((byte) ctr);
            digest = mac.doFinal();
            int n = Math.min(digest.length, size - pos);
            System.arraycopy(digest, 0, result, pos, n);
            pos += n;
        }
        return result;
    }
}
