/*
 * Fetches a history item's stored audio through the recap manager's API client, using the recap
 * download when the item has a recap style and the TTS download otherwise.
 */
package unnamed

import com.velnebex.app.models.TtsHistoryItem
import kotlinx.coroutines.CoroutineScope

class AudioHistoryFetchCoroutine(
    private val item: TtsHistoryItem,
    private val recapManager: RecapManager
) : suspend (CoroutineScope) -> ByteArray? {
    override suspend fun invoke(scope: CoroutineScope): ByteArray? {
        return if (item.recapStyle != null) {
            recapManager.apiClient.downloadRecap(item.id)
        } else {
            recapManager.apiClient.downloadTts(item.id)
        }
    }
}
