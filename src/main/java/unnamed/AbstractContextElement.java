package unnamed;

/**
 * A context made of this single element. get returns this only for a matching key and null for any
 * other key.
 */
public abstract class AbstractContextElement implements KeyedItem {
    public final Clock2 key;

    public AbstractContextElement(Clock2 clock2) {
        this.key = clock2;
    }

    @Override
    public KeyedItem get(Clock2 clock2) {
        hh0.s(clock2, "key");
        if (hh0.f(getKey(), clock2)) {
            return this;
        }
        return null;
    }

    @Override
    public final Object fold(Object obj, pa0 operation) {
        hh0.s(operation, "operation");
        // The operation runs exactly once, with this element.
        return operation.invoke(obj, this);
    }

    @Override
    public final Clock2 getKey() {
        return this.key;
    }

    @Override
    public ys minusKey(Clock2 clock2) {
        return CoroutineUtils.removeKey(this, clock2);
    }

    @Override
    public final ys plus(ys coroutineContext) {
        return CoroutineUtils.combine(coroutineContext, this);
    }
}
