package unnamed;

/** Stands for Guava's AbstractIterator.State (private there): the states WorkStateSwitchMap reads. */
public enum WorkState {
    /**
     * Declaration order fixes the ordinals: READY is 0 and DONE is 1.
     */
    READY,
    DONE
}
