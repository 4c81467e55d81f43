package unnamed

import com.velnebex.app.models.TtsHistoryItem
import kotlinx.coroutines.CoroutineScope

/**
 * The recap history: the server's (GET /api/recap/history) and the recaps made here that the
 * server does not list (audio recaps, whose narration is a TTS job).
 */
class TtsHistoryFetchLambda(private val store: TtsHistoryStore) : suspend (CoroutineScope) -> List<TtsHistoryItem> {
    override suspend fun invoke(scope: CoroutineScope): List<TtsHistoryItem> {
        val account = store.deviceIdentity
        // A missing key or id is sent as an empty string.
        val remote = store.fetchRecapHistory(account.licenseKey() ?: "", account.androidId() ?: "")
        // Only local recaps without a recapStyle that the server does not list by id are added.
        val local = store.loadHistory().filter { item -> item.model == "recap" && item.recapStyle == null && remote.none { it.id == item.id } }
        // Server entries come first, then local ones.
        return remote + local
    }
}
