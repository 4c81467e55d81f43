package unnamed;

/**
 * The entry ResultObserver receives; used only as a type.
 */
public interface ResultEntry {
}
