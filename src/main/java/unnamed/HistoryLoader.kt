/*
 * Runs the history load as a suspend function by fetching on the IO dispatcher and then binding
 * the result on the main thread. Any exception from fetching or from binding, including a JSON
 * parse failure, shows the error state instead.
 */
package unnamed

import android.app.AlertDialog
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HistoryLoader(
    private val jobManager: JobManager,
    private val loadingBar: ProgressBar,
    private val loadingText: TextView,
    private val emptyText: TextView,
    private val recyclerView: RecyclerView,
    private val dialog: AlertDialog
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val response = withContext(Dispatchers.IO) { HistoryFetcher(jobManager).fetch() }
            // Views may only be touched on the main thread, so execution switches back before
            // binding.
            withContext(Dispatchers.Main) {
                HistoryListBinder(loadingBar, loadingText, response, emptyText, recyclerView, jobManager, dialog).bind()
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                HistoryErrorBinder(loadingBar, loadingText, emptyText).bind()
            }
        }
    }
}
