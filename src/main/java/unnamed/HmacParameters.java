package unnamed;

/** Stands for Tink's HmacParameters: key size, tag size, hash type and output prefix variant. */
public final class HmacParameters {
    public final Integer keySizeBytes;
    public final Integer tagSizeBytes;
    public final HashType hashType;
    public final Variant variant;

    /**
     * Package-private, so outside this package instances come only from Builder.
     */
    HmacParameters(Integer keySizeBytes, Integer tagSizeBytes, HashType hashType, Variant variant) {
        this.keySizeBytes = keySizeBytes;
        this.tagSizeBytes = tagSizeBytes;
        this.hashType = hashType;
        this.variant = variant;
    }

    public enum HashType { SHA1, SHA224, SHA256, SHA384, SHA512 }

    /** DEFAULT is what a builder starts with; a RAW prefix gives NO_PREFIX. */
    public enum Variant { DEFAULT, NO_PREFIX }

    /** Stands for HmacParameters.Builder: key size, tag size, hash type, variant. */
    public static final class Builder {
        /**
         * The fields follow the order key size, tag size, hash type, variant; build() passes them
         * on unchecked, nulls included.
         */
        public Integer first;
        public Integer second;
        public HashType third;
        public Variant fourth;

        public HmacParameters build() {
            return new HmacParameters(first, second, third, fourth);
        }
    }
}
