/*
 * Fetches up to 50 script history entries from the server and saves them through the generator. It
 * falls back to the generator's local history when the request throws, returns non-200, or has no
 * history array. The result is then shown on the main dispatcher: the loading views are hidden,
 * and either the list or the empty message becomes visible. The nested updater handles the list
 * callbacks: it restores an entry into the generator, deletes one entry, or clears all entries
 * after confirmation. Deleting and clearing both relaunch reloadHistory on the generator's scope.
 */
package unnamed

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.velnebex.app.R
import com.velnebex.app.models.ScriptHistoryItem
import com.velnebex.app.network.ApiConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class ScriptHistoryLoader(
    private val generator: ScriptGenerator,
    private val loadingBar: ProgressBar,
    private val loadingText: TextView,
    private val recyclerView: androidx.recyclerview.widget.RecyclerView,
    private val emptyText: TextView,
    private val clearButton: View,
    private val dialog: AlertDialog,
    private val dialogView: View
) {
    suspend fun load() {
        // Every failure path, including an exception while parsing any entry, resolves to
        // loadHistory, so historyItems always gets a list.
        val historyItems = try {
            val response = withContext(Dispatchers.IO) {
                val conn = java.net.URL("${ApiConfig.BASE_URL}/api/script/history?limit=50")
                    .openConnection() as java.net.HttpURLConnection
                AppUtils.configureRequest(conn, "GET", 10000, 10000)
                generator.apiClient.addAuthHeaders(conn)
                val body = if (conn.responseCode == 200) {
                    conn.inputStream.bufferedReader().readText()
                } else ""
                AppUtils.finishResponse(conn, conn.responseCode, body)
            }
            if (response.code == 200) {
                val arr = JSONObject(response.body).optJSONArray("history")
                if (arr != null) {
                    val items = mutableListOf<ScriptHistoryItem>()
                    for (i in 0 until arr.length()) {
                        items.add(generator.jsonToHistoryItem(arr.getJSONObject(i)))
                    }
                    // Saving starts only after all entries are parsed, so one malformed entry
                    // skips saving for the whole batch.
                    items.forEach { generator.saveHistoryItem(it) }
                    items
                } else generator.loadHistory()
            } else generator.loadHistory()
        } catch (e: Exception) {
            generator.loadHistory()
        }

        // View changes are switched to Main regardless of the dispatcher the caller launched load
        // on.
        withContext(Dispatchers.Main) {
            loadingBar.visibility = View.GONE
            loadingText.visibility = View.GONE

            if (historyItems.isEmpty()) {
                recyclerView.visibility = View.GONE
                emptyText.visibility = View.VISIBLE
            } else {
                recyclerView.visibility = View.VISIBLE
                emptyText.visibility = View.GONE
                // Both callbacks receive untyped items and cast them back to ScriptHistoryItem
                // before handing them to the updater.
                recyclerView.adapter = HistoryAdapter(
                    historyItems,
                    { item ->
                        ScriptHistoryUiUpdater.applyHistoryItem(dialog, generator, item as ScriptHistoryItem)
                    },
                    { item ->
                        ScriptHistoryUiUpdater.deleteHistoryItem(generator, dialogView, item as ScriptHistoryItem)
                    },
                    0
                )
            }

            // The clear handler is attached in both branches, so it also works when the list is
            // empty.
            clearButton.setOnClickListener {
                ScriptHistoryUiUpdater.showClearConfirmation(generator, dialogView, it)
            }
        }
    }

    object ScriptHistoryUiUpdater {
        fun applyHistoryItem(
            dialog: AlertDialog,
            generator: ScriptGenerator,
            item: ScriptHistoryItem
        ) {
            // Dismisses the history dialog first, then copies the entry's settings into the
            // generator. If rootView is null, the view updates are skipped but the generator
            // fields still change.
            dialog.dismiss()
            generator.rootView?.findViewById<EditText>(R.id.scriptTopicInput)?.setText(item.topic)
            generator.minutes = item.minutes
            generator.targetLanguage = item.targetLanguage
            generator.style = item.style
            generator.tone = item.tone
            // A null scriptText is stored as an empty string in the generator, while the output
            // view receives the item's value unchanged.
            generator.scriptText = item.scriptText ?: ""
            generator.rootView?.findViewById<TextView>(R.id.scriptOutputText)?.text = item.scriptText
            generator.rootView?.findViewById<LinearLayout>(R.id.scriptOutputSection)?.visibility = View.VISIBLE
            // A null outputChars is shown as 0 characters.
            generator.rootView?.findViewById<TextView>(R.id.scriptOutputChars)?.text = "${item.outputChars ?: 0} characters"
            generator.rootView?.findViewById<TextView>(R.id.scriptOutputDuration)?.text = "${item.minutes} min"
            // These refresh calls run after every field is set, so the chips, cost and estimate
            // reflect the restored values.
            generator.setupMinuteChips()
            generator.updateCostText()
            generator.updateCharEstimate()
        }

        fun deleteHistoryItem(
            generator: ScriptGenerator,
            dialogView: View,
            item: ScriptHistoryItem
        ) {
            // Removes the entry by id, then relaunches reloadHistory on the generator's own scope
            // to refresh the dialog contents.
            generator.removeHistoryItem(item.id)
            generator.coroutineScope.launch {
                generator.reloadHistory(dialogView)
            }
        }

        fun showClearConfirmation(generator: ScriptGenerator, dialogView: View, view: View) {
            AlertDialog.Builder(generator.activity)
                .setTitle("Clear History")
                .setMessage("Delete all script history?")
                .setPositiveButton("Clear") { _, _ ->
                    generator.activity.getSharedPreferences("script_history", 0)
                        .edit().remove("items").apply()
                    // Only the items key of the script_history preferences is removed before the
                    // reload is launched.
                    generator.coroutineScope.launch {
                        generator.reloadHistory(dialogView)
                    }
                }
                .setNegativeButton("Cancel", null)
                .show()
        }
    }
}
