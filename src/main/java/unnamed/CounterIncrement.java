/*
 * Fold step over CoroutineContext elements, shared through one INSTANCE. Elements that are not
 * ThreadContextElement leave the accumulator unchanged.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.ThreadContextElement;

public final class CounterIncrement extends Lambda implements Function2 {
    public static final CounterIncrement INSTANCE = new CounterIncrement();

    public CounterIncrement() {
        super(2);
    }

    @Override
    public Object invoke(Object acc, Object item) {
        return invoke(acc, (CoroutineContext.Element) item);
    }

    public final Object invoke(Object acc, CoroutineContext.Element key) {
        if (key instanceof ThreadContextElement) {
            Integer num = acc instanceof Integer ? (Integer) acc : null;
            int intValue = num != null ? num.intValue() : 1;
            // A non-Integer accumulator counts as 1. For example, acc 2 gives 3, acc null gives 2,
            // and acc 0 gives the element itself.
            return intValue == 0 ? key : Integer.valueOf(intValue + 1);
        }
        return acc;
    }
}
