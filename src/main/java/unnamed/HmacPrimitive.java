package unnamed;

/**
 * Stands for Tink's HMAC Mac primitive (PrfMac) of one key and its FIPS rule: HMAC needs the
 * BoringCrypto module only when Tink runs FIPS-only, which it never does here.
 */
public final class HmacPrimitive {
    public static final Fips fipsCompatibility = Fips.ALGORITHM_REQUIRES_BORINGCRYPTO;

    /** The key this primitive was made for: its secret bytes and parameters. */
    public final PrimitiveParams key;

    public HmacPrimitive(PrimitiveParams key) {
        this.key = key;
    }

    public enum Fips {
        ALGORITHM_REQUIRES_BORINGCRYPTO;

        public boolean isCompatible() {
            return true;
        }
    }
}
