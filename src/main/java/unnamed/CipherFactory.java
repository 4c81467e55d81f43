/*
 * Supplies a cipher object for a transformation name and provider, throwing when the algorithm or
 * padding is unavailable.
 */
package unnamed;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

import javax.crypto.NoSuchPaddingException;

public interface CipherFactory {
    Object createCipher(String transformation, Provider provider)
            throws NoSuchAlgorithmException, NoSuchPaddingException;
}
