package unnamed;

/** Stands for Tink's HmacKey: the secret bytes, the parameters and the id requirement. */
public class PrimitiveParams implements TinkKey {
    public final SecretBytes keyBytes;
    public final HmacParameters parameters;
    public final Integer idRequirement;

    /**
     * Package-private, so keys are built through Builder.
     */
    PrimitiveParams(SecretBytes keyBytes, HmacParameters parameters, Integer idRequirement) {
        this.keyBytes = keyBytes;
        this.parameters = parameters;
        this.idRequirement = idRequirement;
    }

    /** Stands for HmacKey.Builder. */
    public static final class Builder {
        public SecretBytes keyBytes;
        public Integer idRequirement;
        public HmacParameters parameters;

        /**
         * Passes on whatever fields are set. Unset fields stay null, and none of them is checked
         * here.
         */
        public PrimitiveParams build() {
            return new PrimitiveParams(keyBytes, parameters, idRequirement);
        }
    }
}
