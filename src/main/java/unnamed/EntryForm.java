package unnamed;

/** The form a SpinnerSelectionListener of mode 6 fills: the first value of the chosen pair. */
public final class EntryForm {
    /**
     * Starts empty rather than null, so a reader can use it before any pair is chosen.
     */
    public String selection = "";
}
