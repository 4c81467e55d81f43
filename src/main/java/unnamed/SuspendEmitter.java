package unnamed;

public final class SuspendEmitter implements FlowCollector {
    public final FlowEmitter delegate;

    public SuspendEmitter(FlowValue flowValue) {
        delegate = flowValue;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        Object result = delegate.emitValue(continuation, obj);
        // Passes the suspension marker through untouched so the caller suspends; any other result
        // collapses to Unit.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
