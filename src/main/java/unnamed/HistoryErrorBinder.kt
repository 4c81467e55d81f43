/*
 * Puts the history views into an error state by hiding both loading views and reusing the
 * empty-state text to show a fixed error message.
 */
package unnamed

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

class HistoryErrorBinder(
    private val loadingBar: ProgressBar,
    private val loadingText: TextView,
    private val emptyText: TextView
) {
    fun bind() {
        loadingBar.visibility = View.GONE
        loadingText.visibility = View.GONE
        emptyText.visibility = View.VISIBLE
        emptyText.text = "Error loading history"
    }
}
