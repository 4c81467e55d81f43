package unnamed;

/**
 * Stands for Tink's HMAC Mac primitive (PrfMac) and its FIPS rule: HMAC needs the BoringCrypto module
 * only when Tink runs FIPS-only, which it never does here.
 */
public final class HmacPrimitive {
    public static final Fips fipsCompatibility = Fips.ALGORITHM_REQUIRES_BORINGCRYPTO;

    public enum Fips {
        ALGORITHM_REQUIRES_BORINGCRYPTO;

        /**
         * Always true: with FIPS-only mode never on, HMAC is allowed in every case.
         */
        public boolean isCompatible() {
            return true;
        }
    }
}
