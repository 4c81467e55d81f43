/*
 * Adapts a ProducerScope into a FlowCollector by sending each emitted value to its channel, so
 * emitting waits whenever the channel cannot take the value yet.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.channels.ProducerScope;
import kotlinx.coroutines.channels.SendChannel;
import kotlinx.coroutines.flow.FlowCollector;

public final class SuspendEmitter implements FlowCollector {
    public final SendChannel delegate;

    public SuspendEmitter(ProducerScope flowValue) {
        delegate = flowValue;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        Object result = delegate.send(obj, continuation);
        // COROUTINE_SUSPENDED is passed through so the caller suspends too; any other result means
        // the send finished, and it is reported as Unit.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
