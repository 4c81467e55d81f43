/*
 * Coroutine dispatcher, used through its shared singleton, that hands every task to the kotlinx
 * DefaultScheduler. dispatch and dispatchYield pass the same first flag and differ only in the
 * last flag, which is true for yield.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.scheduling.DefaultScheduler;

public final class MainDispatcher2 extends CoroutineDispatcher {
    public static final MainDispatcher2 INSTANCE = new MainDispatcher2();

    @Override
    public final void dispatch(CoroutineContext coroutineContext, Runnable runnable) {
        DefaultScheduler.INSTANCE.dispatchWithContext$kotlinx_coroutines_core(runnable, true, false);
    }

    @Override
    public final void dispatchYield(CoroutineContext coroutineContext, Runnable runnable) {
        DefaultScheduler.INSTANCE.dispatchWithContext$kotlinx_coroutines_core(runnable, true, true);
    }
}
