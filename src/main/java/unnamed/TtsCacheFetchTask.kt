package unnamed

import com.velnebex.app.models.TtsHistoryItem

/**
 * Downloads the item's audio through the panel's client (GET /api/tts/{id}/download); null when
 * nothing came back.
 */
class TtsCacheFetchTask(
    private val panel: TtsPanel,
    private val item: TtsHistoryItem
) {
    suspend fun fetch(): ByteArray? {
        return panel.apiClient.downloadTts(item.id)
    }
}
