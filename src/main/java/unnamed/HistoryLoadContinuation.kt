/*
 * Loads thumbnail history from manager.repository on the IO dispatcher, then on the main
 * dispatcher hides the progress bar and shows either the empty-state text or the list bound to a
 * HistoryAdapter2. The class wraps the suspend function as a suspend lambda over a CoroutineScope,
 * ignoring the scope and its continuation argument.
 */
package unnamed

import android.app.AlertDialog
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velnebex.app.models.ThumbnailHistoryItem
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HistoryLoadContinuation(
    private val manager: ThumbnailManager,
    private val progress: ProgressBar,
    private val rv: RecyclerView,
    private val empty: TextView,
    private val dialog: AlertDialog,
    continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = HistoryLoadContinuation(manager, progress, rv, empty, dialog)
}

suspend fun `HistoryLoadContinuation`(
    manager: ThumbnailManager,
    progress: ProgressBar,
    rv: RecyclerView,
    empty: TextView,
    dialog: AlertDialog
) {
    // Loaded off the main thread, then shown in the dialog on the main thread
    val history: List<ThumbnailHistoryItem> = withContext(Dispatchers.IO) { manager.repository.getThumbnailHistory() }
    withContext<Unit>(Dispatchers.Main) {
        progress.visibility = View.GONE
        // The two visibilities are set as a pair, so exactly one of the list and the empty text is
        // shown.
        if (history.isEmpty()) {
            rv.visibility = View.GONE
            empty.visibility = View.VISIBLE
        } else {
            rv.visibility = View.VISIBLE
            empty.visibility = View.GONE
            rv.adapter = HistoryAdapter2(manager, history, dialog, 1)
        }
    }
}
