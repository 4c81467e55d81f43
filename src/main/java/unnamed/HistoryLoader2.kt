/*
 * Reads the owner's history off the main thread, then updates the views on the main thread. The
 * progress bar is hidden in either case. Only the list or the empty text is left visible.
 */
package unnamed

import android.app.AlertDialog
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velnebex.app.models.SubtitleHistoryItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Loads the subtitle history in the background, then shows it or the empty text in the dialog.
class HistoryLoader2(
    private val owner: SubtitlePanel,
    private val progressBar: ProgressBar,
    private val recyclerView: RecyclerView,
    private val emptyText: TextView,
    private val dialog: AlertDialog,
) {
    open suspend operator fun invoke() {
        val history = owner.history
        // The history fetch may block, so it runs on the IO dispatcher and the coroutine suspends
        // until the list is ready.
        val items: List<SubtitleHistoryItem> = withContext(Dispatchers.IO) {
            FetchSubtitleHistory(history).fetch()
        }
        // View fields may only be changed on the main thread, so all visibility and adapter
        // changes happen inside this block.
        withContext(Dispatchers.Main) {
            progressBar.visibility = View.GONE
            if (items.isEmpty()) {
                recyclerView.visibility = View.GONE
                emptyText.visibility = View.VISIBLE
            } else {
                recyclerView.visibility = View.VISIBLE
                emptyText.visibility = View.GONE
                recyclerView.adapter = HistoryAdapter2(owner, items, dialog, 0)
            }
        }
    }
}
