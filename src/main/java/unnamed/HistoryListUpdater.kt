/*
 * Two companion functions drive the script history list. fillFromHistoryItem copies a saved entry
 * into the presenter's fields and views and reveals the output section. deleteHistoryItem removes
 * an entry, reloads history on presenter.coroutineScope and rebuilds the list on the main
 * dispatcher. Each new adapter gets callbacks that point back to these same two functions, so fill
 * and delete keep working after every reload.
 */
package unnamed

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velnebex.app.R
import com.velnebex.app.models.ScriptHistoryItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Handles the script history dialog: fills the editor from an entry and
 * reloads the list after an entry is removed.
 */
class HistoryListUpdater {
    companion object {
        fun fillFromHistoryItem(presenter: ScriptGenerator, item: ScriptHistoryItem) {
            presenter.rootView?.findViewById<EditText>(R.id.scriptTopicInput)
                ?.setText(item.topic)
            presenter.minutes = item.minutes
            // A null script becomes an empty string in the presenter, while the output view still
            // receives the raw value.
            presenter.scriptText = item.scriptText ?: ""
            presenter.rootView?.findViewById<TextView>(R.id.scriptOutputText)
                ?.text = item.scriptText
            presenter.rootView?.findViewById<LinearLayout>(R.id.scriptOutputSection)
                ?.visibility = View.VISIBLE
        }

        fun deleteHistoryItem(presenter: ScriptGenerator, dialogView: View, item: ScriptHistoryItem) {
            // The removal is requested before the coroutine starts, so the reload that follows
            // comes after it.
            presenter.removeHistoryItem(item.id)
            presenter.coroutineScope.launch {
                val items = presenter.loadHistory()
                val rv = dialogView.findViewById<RecyclerView>(com.velnebex.app.R.id.historyRecyclerView)!!
                val emptyText = dialogView.findViewById<TextView>(com.velnebex.app.R.id.historyEmptyText)!!
                // Only the view changes run on the main dispatcher. Loading and view lookup run on
                // the scope's own dispatcher.
                withContext(Dispatchers.Main) {
                    // An empty result hides the list and shows the empty-state text. Otherwise the
                    // list is shown and given a fresh adapter over the reloaded items.
                    if (items.isEmpty()) {
                        rv.visibility = View.GONE
                        emptyText.visibility = View.VISIBLE
                    } else {
                        rv.visibility = View.VISIBLE
                        emptyText.visibility = View.GONE
                        rv.adapter = HistoryAdapter(
                            items,
                            { entry -> fillFromHistoryItem(presenter, entry as ScriptHistoryItem) },
                            { entry -> deleteHistoryItem(presenter, dialogView, entry as ScriptHistoryItem) },
                            0
                        )
                    }
                }
            }
        }
    }
}
