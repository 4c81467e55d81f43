package unnamed;

public final class SuspendingCollector implements Flow {

    public final SuspendLambda transform;

    public final FlowOperator upstream;

    public SuspendingCollector(FlowOperator flowOperator, Function2 function2) {
        this.upstream = flowOperator;
        this.transform = (SuspendLambda) function2;
    }

    @Override
    public final Object collect(Collector collector, ContinuationCallback continuationCallback) {
        Object result = this.upstream.collect(new TransformCollector(collector, (Function2) this.transform), continuationCallback);
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
