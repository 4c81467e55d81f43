/*
 * Continuation base that holds its coroutine context and caches an intercepted form of itself.
 * intercepted looks up the interceptor under TaskFailureHandler.interceptorKey once. If one is
 * found it wraps this continuation in a DispatchedContinuation, and otherwise it uses this
 * continuation itself. releaseIntercepted later waits on that wrapper's state, releases any
 * CancellableContinuationImpl it holds, and stores CompletedContinuation.INSTANCE in the cache.
 */
package unnamed;

public abstract class ContinuationCallback extends BaseContinuation {
    private final CoroutineContext _context;
    private transient Continuation intercepted;

    public ContinuationCallback(Continuation continuation) {
        // The context comes from the completion continuation; with no completion it is null, and
        // getContext then fails its check.
        this(continuation, continuation != null ? continuation.getContext() : null);
    }

    public ContinuationCallback(Continuation continuation, CoroutineContext coroutineContext) {
        super(continuation);
        this._context = coroutineContext;
    }

    @Override
    public CoroutineContext getContext() {
        CoroutineContext coroutineContext = this._context;
        // Throws when the object was built without a context.
        Intrinsics.checkNotNull(coroutineContext);
        return coroutineContext;
    }

    public final Continuation intercepted() {
        Continuation continuation = this.intercepted;
        if (continuation == null) {
            ContinuationInterceptor interceptor = (ContinuationInterceptor) getContext().get(TaskFailureHandler.interceptorKey);
            continuation = interceptor != null ? new DispatchedContinuation((KeyedBase) interceptor, this) : this;
            // The cached value is returned by later calls until releaseIntercepted replaces it.
            this.intercepted = continuation;
        }
        return continuation;
    }

    @Override
    public void releaseIntercepted() {
        Continuation continuation = this.intercepted;
        // Nothing is released when intercepted was never called or when it returned this
        // continuation for lack of an interceptor.
        if (continuation != null && continuation != this) {
            KeyedItem keyedItem = getContext().get(TaskFailureHandler.interceptorKey);
            Intrinsics.checkNotNull(keyedItem);
            DispatchedContinuation dispatched = (DispatchedContinuation) continuation;
            // Wait until the state is no longer claimed
            do {
            } while (DispatchedContinuation.stateUpdater.get(dispatched) == FutureCallback.BUSY);
            Object state = DispatchedContinuation.stateUpdater.get(dispatched);
            CancellableContinuationImpl cancellableContinuationImpl = state instanceof CancellableContinuationImpl ? (CancellableContinuationImpl) state : null;
            if (cancellableContinuationImpl != null) {
                cancellableContinuationImpl.release();
            }
        }
        // The marker is stored in every case, so a later intercepted call returns
        // CompletedContinuation.INSTANCE.
        this.intercepted = CompletedContinuation.INSTANCE;
    }
}
