package unnamed;

/** Stands for Guava's CollectPreconditions (package-private there): null checks of map entries. */
public final class CollectChecks {
    private CollectChecks() {
    }

    /**
     * The key is checked first, so an entry with both parts null reports the null key.
     */
    public static void checkEntryNotNull(Object key, Object value) {
        if (key == null) {
            throw new NullPointerException("null key in entry: null=" + value);
        } else if (value == null) {
            throw new NullPointerException("null value in entry: " + key + "=null");
        }
    }
}
