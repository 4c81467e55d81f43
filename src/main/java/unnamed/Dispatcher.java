/*
 * Callback that receives a delay in nanoseconds and the CancellableContinuationImpl to run.
 */
package unnamed;

import kotlinx.coroutines.CancellableContinuationImpl;

public interface Dispatcher {
    void dispatch(long delayedNs, CancellableContinuationImpl task);
}
