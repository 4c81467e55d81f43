package unnamed;

/**
 * The callback ResultCallback2 receives; used only as a type.
 */
public interface AsyncCallback {
}
