/*
 * Asks the manager's repository for the thumbnail bytes of one history item by its id and returns
 * whatever it gives back.
 */
package unnamed

import com.velnebex.app.models.ThumbnailHistoryItem

class FetchThumbnailCoroutine(
    private val manager: ThumbnailManager,
    private val item: ThumbnailHistoryItem) {
    suspend fun run(): ByteArray? = manager.repository.fetchThumbnail(item.id)
}
