package unnamed

import com.velnebex.app.models.TtsHistoryItem

/**
 * Only reads the panel's audio cache, so a miss returns null and nothing is fetched over the
 * network.
 */
class TtsCacheFetchTask(
    private val panel: TtsPanel,
    private val item: TtsHistoryItem
) {
    suspend fun fetch(): ByteArray? {
        return panel.audioCache.get(item.id)
    }
}
