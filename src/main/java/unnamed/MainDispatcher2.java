package unnamed;

public final class MainDispatcher2 extends KeyedBase {
    public static final MainDispatcher2 INSTANCE = new MainDispatcher2();

    /**
     * Both methods pass the runnable to the shared scheduler at default priority. The last flag is
     * true only for yields.
     */
    @Override
    public final void dispatch(ys coroutineContext, Runnable runnable) {
        MainDispatcher.scheduler.executor.dispatch(runnable, Priorities.DEFAULT, false);
    }

    @Override
    public final void dispatchYield(ys coroutineContext, Runnable runnable) {
        MainDispatcher.scheduler.executor.dispatch(runnable, Priorities.DEFAULT, true);
    }
}
