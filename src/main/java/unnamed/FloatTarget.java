package unnamed;

/**
 * Target of AnimatorUpdateHandler's default kind: takes each animated value.
 */
public interface FloatTarget {
    /**
     * Receives every value the default kind produces, one call per update.
     */
    void setValue(float value);
}
