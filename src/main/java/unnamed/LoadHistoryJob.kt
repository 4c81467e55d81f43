/*
 * Loads the saved history entries off the main thread, sorts them, and then hands them to the UI
 * step on the main thread. allItems is a shared holder that the clear dialog later reads and
 * replaces, so after loading it must hold a List<TtsHistoryItem>. LoadHistoryJob wraps the suspend
 * extension so that it can be launched as a coroutine body.
 */
package unnamed

import android.app.AlertDialog
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velnebex.app.models.TtsHistoryItem
import java.util.Date
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RecapManager.loadHistoryJob(
    allItems: Ref.ObjectRef<Any?>,
    loadingBar: ProgressBar,
    loadingText: TextView,
    recyclerView: RecyclerView,
    emptyText: TextView,
    currentTab: Ref.ObjectRef<Any?>,
    dialog: AlertDialog,
    clearBtn: Button,
) {
    val lambda = TtsHistoryFetchLambda(historyStore)
    // TtsHistoryFetchLambda runs on Dispatchers.IO, and its result replaces whatever allItems held
    // before.
    allItems.element = withContext(Dispatchers.IO, lambda)

    // These casts assume the fetch returned an iterable of TtsHistoryItem; anything else throws
    // ClassCastException here.
    allItems.element = (allItems.element as Iterable<TtsHistoryItem>).sortedWith(HistoryItemComparator(10))

    val items = allItems.element as List<TtsHistoryItem>
    items.size
    val ttsItems = (allItems.element as Iterable<TtsHistoryItem>).count { it.recapStyle == null }
    val videoItems = (allItems.element as Iterable<TtsHistoryItem>).count { it.recapStyle != null }
    val recapItems = (allItems.element as Iterable<TtsHistoryItem>).filter { it.recapStyle != null }
    for (item in recapItems) {
        val id = item.id
        val recapStyle = item.recapStyle
        val status = item.status
        val date = Date(item.timestamp).toString()
    }

    // Views may only be touched on the main thread, so the UI step runs on Dispatchers.Main after
    // the IO work ends.
    withContext(Dispatchers.Main) {
        loadHistoryUiJob(loadingBar, loadingText, recyclerView, emptyText, allItems, currentTab, dialog, clearBtn)
    }
}

/**
 * The history load as the coroutine body RecapClickHandler launches in the manager's scope.
 */
class LoadHistoryJob(
    private val allItems: Ref.ObjectRef<Any?>,
    private val manager: RecapManager,
    private val loadingBar: ProgressBar,
    private val loadingText: TextView,
    private val recyclerView: RecyclerView,
    private val emptyText: TextView,
    private val currentTab: Ref.ObjectRef<Any?>,
    private val dialog: AlertDialog,
    private val clearBtn: Button,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is ignored; all work goes through the manager's extension.
     */
    override suspend fun invoke(scope: CoroutineScope) =
        manager.loadHistoryJob(allItems, loadingBar, loadingText, recyclerView, emptyText, currentTab, dialog, clearBtn)
}
