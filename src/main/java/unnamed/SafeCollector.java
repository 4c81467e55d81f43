/*
 * Wraps a flow collector in kotlinx's internal SafeCollector and forwards emit and
 * releaseIntercepted to it. Emitted values therefore pass through that class's context checks
 * before they reach the downstream collector.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Stands for kotlinx.coroutines.flow.internal.SafeCollector (internal to Kotlin callers): hands
 * each call on to it.
 */
public final class SafeCollector<T> implements FlowCollector<T> {
    private final kotlinx.coroutines.flow.internal.SafeCollector<T> collector;

    public SafeCollector(FlowCollector<? super T> collector, CoroutineContext collectContext) {
        // The collect context given here is the one the wrapped collector checks each emission
        // against.
        this.collector = new kotlinx.coroutines.flow.internal.SafeCollector<>(collector, collectContext);
    }

    @Override
    public Object emit(T value, Continuation<? super Unit> continuation) {
        return collector.emit(value, continuation);
    }

    /**
     * Callers use this to release the continuation the wrapped collector intercepted, once
     * emitting is over.
     */
    public void releaseIntercepted() {
        collector.releaseIntercepted();
    }
}
