package unnamed;

public interface CoroutineScope {
    /**
     * Returns the context that belongs to this scope.
     */
    CoroutineContext getContext();
}
