package unnamed;

/**
 * The interface PlaceholderImpl implements; it declares nothing.
 */
public interface Placeholder {
}
