/*
 * Loads one thumbnail by fetching its bytes on the IO dispatcher, then passing them to
 * ShowThumbnailCoroutine on the main dispatcher. An exception from either step goes to
 * ShowThumbnailErrorCoroutine on main instead. As a suspend block taking a CoroutineScope, it only
 * calls run.
 */
package unnamed

import com.velnebex.app.models.ThumbnailHistoryItem
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadThumbnailCoroutine(
    private val manager: ThumbnailManager,
    private val item: ThumbnailHistoryItem,
    continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        var bytes: ByteArray? = null
        try {
            bytes = withContext(Dispatchers.IO) { FetchThumbnailCoroutine(manager, item).run() }
            withContext(Dispatchers.Main) {
                // Null or empty bytes still reach this step, and ShowThumbnailCoroutine reports
                // them as a failed load.
                ShowThumbnailCoroutine(manager, bytes, item).run()
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                ShowThumbnailErrorCoroutine(manager, e).run()
            }
        }
    }
}
