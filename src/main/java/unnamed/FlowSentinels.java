package unnamed;

import kotlinx.coroutines.flow.internal.NullSurrogateKt;

/**
 * Stands for kotlinx.coroutines.flow.internal.NullSurrogateKt (internal to Kotlin callers): the
 * marker of a flow that has not emitted yet.
 */
public final class FlowSentinels {
    /**
     * Compared by identity: a flow may emit null, so null cannot mean "nothing yet".
     */
    public static final Object UNINITIALIZED = NullSurrogateKt.UNINITIALIZED;
}
