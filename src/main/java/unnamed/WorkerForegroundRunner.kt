/*
 * Runs a worker's foreground setup and then its work. When spec.q is set on releases below Android
 * 12, ForegroundSetter is first invoked on the dispatcher built from taskExecutor.d. After that,
 * b72.a is called with worker.b() and the worker, and its result is returned.
 */
package unnamed

import android.content.Context
import android.os.Build
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext

class WorkerForegroundRunner(
    private val holder: z62,
    private val worker: mo0,
    private val foregroundUpdater: f80
) {
    suspend fun run(): Any? {
        val context: Context = holder.b
        val spec: d62 = holder.a
        val currentWorker: mo0 = worker
        val updater: f80 = foregroundUpdater
        val taskExecutor: w52 = holder.d

        // Below Android 12, expedited work first runs ForegroundSetter on the main thread.
        if (spec.q && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            val mainThreadExecutor = taskExecutor.d

            // withContext suspends until ForegroundSetter returns, so b72.a is only reached after
            // the setup finishes.
            withContext(mainThreadExecutor.asCoroutineDispatcher()) {
                ForegroundSetter(
                    currentWorker,
                    spec,
                    updater,
                    context
                ).invoke()
            }
        }

        wb0.f().javaClass
        return b72.a(worker.b(), worker)
    }
}
