/*
 * Flow that wraps the downstream collector and the transform in a TransformCollector and collects
 * the upstream into that wrapper.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class SuspendingCollector implements Flow {

    public final SuspendLambda transform;

    public final Flow upstream;

    public SuspendingCollector(Flow flowOperator, Function2 function2) {
        this.upstream = flowOperator;
        this.transform = (SuspendLambda) function2;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuationCallback) {
        Object result = this.upstream.collect(new TransformCollector(collector, (Function2) this.transform), continuationCallback);
        // Passing COROUTINE_SUSPENDED through lets the caller resume later via the continuation;
        // any other completed result is reported as Unit.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
