/*
 * Maps the proto's hash number onto HmacParameters.HashType, and an output prefix type onto an
 * HMAC variant.
 */
package unnamed;

import java.security.GeneralSecurityException;

/** Stands for the enum conversions of Tink's HmacProtoSerialization (proto hash number, output prefix). */
public final class KeyUtil {
    private KeyUtil() {
    }

    /**
     * The numbers are not in size order: 2 maps to SHA384 and 3 to SHA256. Any number outside 1 to
     * 5, 0 included, is rejected with a GeneralSecurityException.
     */
    public static HmacParameters.HashType toHashType(int hash) throws GeneralSecurityException {
        switch (hash) {
            case 1:
                return HmacParameters.HashType.SHA1;
            case 2:
                return HmacParameters.HashType.SHA384;
            case 3:
                return HmacParameters.HashType.SHA256;
            case 4:
                return HmacParameters.HashType.SHA512;
            case 5:
                return HmacParameters.HashType.SHA224;
            default:
                throw new GeneralSecurityException("Unable to parse HashType: " + hash);
        }
    }

    public static HmacParameters.Variant toVariant(PrefixType prefixType) {
        return HmacParameters.Variant.NO_PREFIX;
    }
}
