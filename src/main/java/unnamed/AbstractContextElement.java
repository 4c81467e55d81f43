/*
 * Implements a coroutine context element keyed by the key given to its constructor, so it acts as
 * a one-element context. get returns this element only for an equal key, and fold applies the
 * operation once to this element. minusKey and plus are delegated to the standard coroutine
 * context defaults.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public abstract class AbstractContextElement implements KeyedItem {
    public final CoroutineContext.Key key;

    public AbstractContextElement(CoroutineContext.Key clock2) {
        this.key = clock2;
    }

    @Override
    public KeyedItem get(CoroutineContext.Key clock2) {
        Intrinsics.checkNotNullParameter(clock2, "key");
        // Keys are compared with equals, so an equal but distinct key instance still finds this
        // element.
        if (Intrinsics.areEqual(getKey(), clock2)) {
            return this;
        }
        return null;
    }

    @Override
    public final Object fold(Object obj, Function2 operation) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        return operation.invoke(obj, this);
    }

    @Override
    public final CoroutineContext.Key getKey() {
        return this.key;
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key clock2) {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, clock2);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        return CoroutineContext.DefaultImpls.plus(this, coroutineContext);
    }
}
