/*
 * Contract for a byte transform that may fail with GeneralSecurityException, either returning its
 * result or writing it into output.
 */
package unnamed;

import java.security.GeneralSecurityException;

public interface ByteCipher {
    byte[] apply(byte[] input) throws GeneralSecurityException;

    void transform(byte[] input, byte[] output) throws GeneralSecurityException;
}
