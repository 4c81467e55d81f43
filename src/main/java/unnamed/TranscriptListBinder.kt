/*
 * Shows the transcript history in a dialog's list and wires its taps. Selecting an item copies its
 * text into the extractor's transcript and the on-screen transcript view. Delete removes the item
 * from historyStore, and clear wipes the stored list after the user confirms. Both delete and
 * clear end in refreshHistory, which reloads historyStore and binds again with the dialog's own
 * views, so the list and the empty message stay in step with what is stored.
 */
package unnamed

import android.app.AlertDialog
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velnebex.app.R
import com.velnebex.app.models.TranscriptHistoryItem

object TranscriptListBinder {

/**
 * The extractor's transcript is always set. The text view is updated only when both rootView and
 * its transcriptText view exist.
 */
fun applyTranscriptText(extractor: AudioExtractor, transcriptText: String) {
        extractor.transcript = transcriptText
        val view = extractor.rootView
        if (view != null) {
            val sourceView = view.findViewById<TextView>(R.id.transcriptText)
            sourceView?.text = transcriptText
        }
    }

fun bindTranscriptHistory(
        history: List<TranscriptHistoryItem>,
        extractor: AudioExtractor,
        dialogView: View,
        progress: ProgressBar,
        loadingStatus: TextView,
        list: RecyclerView,
        emptyText: TextView,
        clearAll: View
    ) {
        // The loading bar and status are hidden in every case, the empty case included.
        progress.visibility = View.GONE
        loadingStatus.visibility = View.GONE

        if (history.isEmpty()) {
            list.visibility = View.GONE
            emptyText.visibility = View.VISIBLE
        } else {
            list.visibility = View.VISIBLE
            emptyText.visibility = View.GONE

            // Each bind builds a new adapter, so a refresh replaces the whole list instead of
            // changing single rows.
            list.adapter = HistoryAdapter(
                items = history,
                // Items without text are ignored
                onItemClick = { item -> (item as TranscriptHistoryItem).text?.let { TranscriptListBinder.applyTranscriptText(extractor, it) } },
                onItemAction = { item -> TranscriptListBinder.deleteHistoryItem(extractor, dialogView, item as TranscriptHistoryItem) },
                viewType = 1
            )
        }

        // Each bind sets this listener again, and the new listener replaces the previous one.
        clearAll.setOnClickListener {
            TranscriptListBinder.showClearHistoryDialog(extractor, dialogView, it)
        }
    }

fun deleteHistoryItem(extractor: AudioExtractor, dialogView: View, item: TranscriptHistoryItem) {
        val store = extractor.historyStore
        val history = store.load().toMutableList()
        // Every stored entry with the item's id is removed, so entries that share that id go with
        // it.
        history.removeAll { it.id == item.id }
        store.save(history)
        extractor.refreshHistory(dialogView)
    }

fun showClearHistoryDialog(extractor: AudioExtractor, dialogView: View, clearAll: View) {
        // Uses the extractor's context for the confirmation dialog. Nothing is removed unless the
        // user presses Clear.
        AlertDialog.Builder(extractor.context)
            .setTitle("Clear History")
            .setMessage("Delete all?")
            .setPositiveButton("Clear") { _, _ ->
                extractor.historyStore.prefs.edit().remove("transcript_history_list").apply()
                extractor.refreshHistory(dialogView)
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

/**
 * Rebinds the open history dialog from the stored list, after a delete or a clear.
 */
fun AudioExtractor.refreshHistory(dialogView: View) {
        // Each lookup uses !!, so this throws unless the dialog layout holds all five views.
        bindTranscriptHistory(
            historyStore.load(), this, dialogView,
            dialogView.findViewById<ProgressBar>(R.id.historyLoadingBar)!!, dialogView.findViewById<TextView>(R.id.historyLoadingText)!!,
            dialogView.findViewById<RecyclerView>(R.id.historyRecyclerView)!!, dialogView.findViewById<TextView>(R.id.historyEmptyText)!!,
            dialogView.findViewById<View>(R.id.clearHistoryBtn)!!
        )
    }

}
