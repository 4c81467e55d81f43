package unnamed

import com.velnebex.app.models.SubtitleHistoryItem

/**
 * What FetchSubtitleHistory merges: the server client and the history stored on the device.
 */
class SubtitleHistoryLoader(
    @JvmField val api: HttpRequestHelper,
    private val store: SubtitleHistoryStore
) {
    fun currentHistory(): List<SubtitleHistoryItem> = store.loadItems()
}
