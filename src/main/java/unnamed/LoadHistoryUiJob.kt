/*
 * Shows the loaded history and wires the clear button to a confirmation dialog. The dialog offers
 * clearing only the current tab's entries or every entry. Both clear paths replace allItems and
 * redraw through populateHistory with the current tab. currentTab.element is cast to String, so it
 * must be set before any of these run.
 */
package unnamed

import android.content.DialogInterface
import android.app.AlertDialog
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velnebex.app.models.TtsHistoryItem
import kotlin.jvm.internal.Ref

fun RecapManager.loadHistoryUiJob(
    loadingBar: ProgressBar,
    loadingText: TextView,
    recyclerView: RecyclerView,
    emptyText: TextView,
    allItems: Ref.ObjectRef<Any?>,
    currentTab: Ref.ObjectRef<Any?>,
    dialog: AlertDialog,
    clearBtn: Button,
) {
    // The loading row is hidden before the list is filled, so the two are never shown together.
    loadingBar.visibility = View.GONE
    loadingText.visibility = View.GONE
    populateHistory(recyclerView, emptyText, allItems.element as List<TtsHistoryItem>, currentTab.element as String, dialog)
    // The listener captures the Ref holders, not their contents, so each click sees the latest
    // list and tab.
    clearBtn.setOnClickListener { clickedView ->
        showClearHistoryDialog(this, currentTab, allItems, recyclerView, emptyText, dialog, clickedView)
    }
}

// Removes every stored history entry, whatever its tab.
private fun clearAllHistory(manager: RecapManager, allItems: Ref.ObjectRef<Any?>, recyclerView: RecyclerView, emptyText: TextView, currentTab: Ref.ObjectRef<Any?>, dialog: AlertDialog, dialogInterface: DialogInterface, which: Int) {
    val sp = manager.historyStore
    // The whole "tts_history_list" key goes, not single entries; apply() commits the edit
    // asynchronously.
    sp.preferences.edit().remove("tts_history_list").apply()
    // The in-memory list is emptied as well, so the redraw and any later clear start from no
    // items.
    allItems.element = emptyList<TtsHistoryItem>()
    manager.populateHistory(recyclerView, emptyText, allItems.element as List<TtsHistoryItem>, currentTab.element as String, dialog)
}

fun showClearHistoryDialog(manager: RecapManager, currentTab: Ref.ObjectRef<Any?>, allItems: Ref.ObjectRef<Any?>, recyclerView: RecyclerView, emptyText: TextView, dialog: AlertDialog, clickedView: View) {
    // Any tab value other than "tts" is labelled "Video".
    var kind = if (currentTab.element == "tts") "Audio" else "Video"
    AlertDialog.Builder(manager.activity)
        .setTitle("Clear History")
        .setMessage("Delete all $kind history?")
        .setPositiveButton("Clear") { dialogInterface, which ->
            clearTabHistory(allItems, manager, recyclerView, emptyText, currentTab, dialog, dialogInterface, which)
        }
        .setNegativeButton("Clear All") { dialogInterface, which ->
            clearAllHistory(manager, allItems, recyclerView, emptyText, currentTab, dialog, dialogInterface, which)
        }
        .setNeutralButton("Cancel", null)
        .show()
}

// Removes only the entries of the current tab: "tts" entries have no recap style, video entries have one.
private fun clearTabHistory(allItems: Ref.ObjectRef<Any?>, manager: RecapManager, recyclerView: RecyclerView, emptyText: TextView, currentTab: Ref.ObjectRef<Any?>, dialog: AlertDialog, dialogInterface: DialogInterface, which: Int) {
    val filtered = (allItems.element as Iterable<TtsHistoryItem>).filter { item ->
        if (currentTab.element == "tts") item.recapStyle == null else item.recapStyle != null
    }
    // For each matched item the store is loaded again, entries matching a predicate built from its
    // id are removed, and the result is saved. This is one load and one save per item.
    for (item in filtered) {
        val sp = manager.historyStore
        val id = item.id
        val loaded = sp.loadHistory()
        val mutable = loaded.toMutableList()
        val predicate = HistoryIdPredicate(id, 2)
        mutable.removeAll(predicate)
        sp.saveHistory(mutable)
    }
    // The in-memory list keeps the items that are not in filtered, compared by equality, and is
    // then sorted again before the redraw.
    val remaining = (allItems.element as Iterable<TtsHistoryItem>).filter { it !in filtered }
    allItems.element = remaining
    val sorted = remaining.sortedWith(HistoryItemComparator(9))
    allItems.element = sorted
    manager.populateHistory(recyclerView, emptyText, allItems.element as List<TtsHistoryItem>, currentTab.element as String, dialog)
}
