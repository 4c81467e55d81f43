/*
 * Fills the history panel of a translation dialog. History is read on the IO dispatcher, then on
 * Main the loading views are hidden and either the empty message or the list is shown. Tapping an
 * item restores a past translation, and deleting an item rewrites the stored list. The clear
 * button asks for confirmation first. Both delete and clear then launch loadHistoryToRecycler in
 * scope.
 */
package unnamed

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velnebex.app.R
import com.velnebex.app.models.TranslateHistoryItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun TranslationController.bindHistory(
    progress: ProgressBar,
    loadingText: TextView,
    emptyText: TextView,
    historyRecycler: RecyclerView,
    clearBtn: View,
    dialogView: View
) {
    val history = withContext(Dispatchers.IO) { dialogHelper.loadHistory() }

    // Visibility and adapter changes are made on the main thread, so the result is switched back
    // after the IO read.
    withContext(Dispatchers.Main) {
        progress.visibility = View.GONE
        loadingText.visibility = View.GONE

        // An empty list hides the recycler and shows emptyText; the clear listener below is
        // attached in both cases.
        if (history.isEmpty()) {
            historyRecycler.visibility = View.GONE
            emptyText.visibility = View.VISIBLE
        } else {
            historyRecycler.visibility = View.VISIBLE
            emptyText.visibility = View.GONE
            historyRecycler.adapter = HistoryAdapter(
                history,
                { item -> restoreItem(item as TranslateHistoryItem) },
                { item -> deleteItem(dialogView, item as TranslateHistoryItem) },
                2
            )
        }
        clearBtn.setOnClickListener { showClearDialog(dialogView) }
    }
}

private fun TranslationController.restoreItem(item: TranslateHistoryItem) {
    rootView?.findViewById<EditText>(R.id.originalTextInput)?.setText(item.sourceText)
    rootView?.findViewById<TextView>(R.id.translatedText)?.text = item.translatedText
    // The fields are set alongside the views, falling back to an empty string when the item holds
    // null.
    translatedText = item.translatedText ?: ""
    originalText = item.sourceText ?: ""
}

fun TranslationController.deleteItem(dialogView: View, item: TranslateHistoryItem) {
    val id = item.id
    val updated = dialogHelper.loadHistory().toMutableList()
    // Removes every entry sharing the id, so duplicate ids are deleted together.
    updated.removeAll { it.id == id }
    dialogHelper.saveHistory(updated)
    scope.launch { loadHistoryToRecycler(dialogView) }
}

private fun TranslationController.showClearDialog(dialogView: View) {
    AlertDialog.Builder(activity)
            .setTitle("Clear History")
            .setMessage("Delete all?")
            .setPositiveButton("Clear") { _, _ ->
                dialogHelper.prefs.edit().remove("translation_history_list").apply()
                scope.launch { loadHistoryToRecycler(dialogView) }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }
