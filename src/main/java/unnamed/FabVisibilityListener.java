package unnamed;

/**
 * Material ~ FloatingActionButtonImpl.InternalVisibilityChangedListener (package-private) as
 * FloatingActionButton wraps it: the caller's listener, told when a show or hide animation ends.
 */
public class FabVisibilityListener {
    /**
     * Null until the owner assigns it; nothing here sets it.
     */
    public TransitionCallback callback;
}
