package unnamed;

/**
 * Stands for Tink's OutputPrefixType; RAW keys carry no id requirement.
 */
public enum PrefixType {
    /**
     * The only constant, so no other prefix type can be expressed.
     */
    RAW
}
