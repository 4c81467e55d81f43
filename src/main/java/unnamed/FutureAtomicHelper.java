package unnamed;

import com.google.common.util.concurrent.AbstractFuture;

/**
 * Atomic operations on the waiters, listeners and value of an {@link AbstractFuture}.
 */
public abstract class FutureAtomicHelper {

  /**
   * Stores a waiter's next link; callers do not need this to be atomic.
   */
  public abstract void putNext(WaiterNode node, WaiterNode newValue);

  public abstract void putThread(WaiterNode node, Thread newValue);

  /**
   * Performs a CAS operation on the waiters of the future.
   *
   * @param future the future to CAS
   * @param expect the expected value
   * @param update the new value
   * @return true if the CAS operation succeeded.
   */
  public abstract boolean casWaiters(AbstractFuture future, WaiterNode expect, WaiterNode update);

  /**
   * Performs a CAS operation on the listeners of the future.
   *
   * @param future the future to CAS
   * @param expect the expected value
   * @param update the new value
   * @return true if the CAS operation succeeded.
   */
  public abstract boolean casListeners(AbstractFuture future, RunnableExecutorPair expect, RunnableExecutorPair update);

  /**
   * Performs a CAS operation on the value of the future.
   *
   * @param future the future to CAS
   * @param expect the expected value
   * @param update the new value
   * @return true if the CAS operation succeeded.
   */
  public abstract boolean casValue(AbstractFuture future, Object expect, Object update);
}
