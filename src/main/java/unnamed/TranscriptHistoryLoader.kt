/*
 * Loads the transcript history off the main thread, then binds it into the history dialog's views
 * on the main thread. The fetch writes into extractor.historyStore before load reads from it, so
 * the list shown is whatever is stored once the fetch has finished.
 */
package unnamed

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TranscriptHistoryLoader {

suspend fun loadTranscriptHistory(
        extractor: AudioExtractor,
        dialogView: View,
        progress: ProgressBar,
        loadingStatus: TextView,
        list: RecyclerView,
        emptyText: TextView,
        clearAll: View
    ) {
        val history = withContext(Dispatchers.IO) {
            // "Syncing...": the server history replaces the stored one first (needs a licence key).
            TranscriptHistoryFetcher(extractor.historyStore).fetch()
            extractor.historyStore.load()
        }

        // Views may only be touched on the main thread, so the code switches back before binding.
        withContext(Dispatchers.Main) {
            TranscriptListBinder.bindTranscriptHistory(history, extractor, dialogView, progress, loadingStatus, list, emptyText, clearAll)
        }
    }
}
