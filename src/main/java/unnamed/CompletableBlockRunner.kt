/*
 * Runs a suspend block in the given scope and hands its outcome to the Completer: the returned
 * value, a cancellation, or any other thrown error.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException

class CompletableBlockRunner(
    private val block: suspend CoroutineScope.() -> Any?,
    private val completer: Completer
) {

    suspend fun run(scope: CoroutineScope) {
        try {
            val result = scope.block()
            completer.set(result)
        } catch (e: CancellationException) {
            completer.cancelled = true
            val pendingFuture = completer.pending
            // The completer's references are cleared only when the pending future's cancel returns
            // true; a null pending leaves them set.
            if (pendingFuture?.future?.cancel(true) == true) {
                completer.resolver = null
                completer.pending = null
                completer.future = null
            }
        } catch (e: Throwable) {
            completer.setException(e)
        }
    }
}
