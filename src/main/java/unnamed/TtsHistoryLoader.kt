/*
 * Fills the history dialog by reading the panel's history on the IO dispatcher, then on Main
 * swapping the loading views for the list or the empty message. A row tap reuses the item's cached
 * audio file or offers downloadAudio, which saves the bytes to the cache directory and writes the
 * path back into history. The clear button deletes the stored list key and has the panel redraw.
 */
package unnamed

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.velnebex.app.R
import com.velnebex.app.models.TtsHistoryItem

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads the TTS history into the dialog list and wires the row actions
 * (open or download an item, delete it with its audio) and the clear-history button.
 */
internal class TtsHistoryLoader(
    private val panel: TtsPanel,
    private val loadingBar: ProgressBar,
    private val loadingText: TextView,
    private val recyclerView: RecyclerView,
    private val emptyText: TextView,
    private val clearBtn: View,
    private val dialogView: View,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Implementing a suspending function type lets an instance be passed straight to a coroutine
     * builder; the scope argument is ignored.
     */
    override suspend fun invoke(p1: CoroutineScope) = load()

    suspend fun load() {
        val history = withContext(Dispatchers.IO) { panel.history.loadHistory() }
        withContext(Dispatchers.Main) {
            loadingBar.visibility = View.GONE
            loadingText.visibility = View.GONE
            if (history.isEmpty()) {
                recyclerView.visibility = View.GONE
                emptyText.visibility = View.VISIBLE
            } else {
                recyclerView.visibility = View.VISIBLE
                emptyText.visibility = View.GONE
                // Both callbacks cast the row object to TtsHistoryItem, so the list must hold only
                // that type or a ClassCastException is thrown.
                recyclerView.adapter = HistoryAdapter(
                    history,
                    { item -> bindHistoryItem(loadingBar, loadingText, item as TtsHistoryItem) },
                    { item -> panel.deleteHistoryItem(dialogView, item as TtsHistoryItem) },
                    3
                )
            }
            // The listener is set in both branches, so an empty history can still be cleared.
            clearBtn.setOnClickListener { showClearConfirmation(dialogView) }
        }
    }

    private fun bindHistoryItem(progressBar: ProgressBar, statusText: TextView, item: TtsHistoryItem) {
        // The tapped item's text is restored first, whatever its status; a null rootView skips it
        // without error.
        panel.rootView?.findViewById<EditText>(R.id.ttsTextInput)?.setText(item.text)

        when {
            item.status == "completed" -> {
                // A stored path is used only if the file still exists, because a cache file can
                // vanish.
                if (item.audioPath != null && File(item.audioPath).exists()) {
                    panel.tempFile = File(item.audioPath)
                    panel.rootView?.findViewById<LinearLayout>(R.id.playTtsBtn)?.isEnabled = true
                    panel.rootView?.findViewById<LinearLayout>(R.id.downloadTtsBtn)?.isEnabled = true
                } else if (item.id.length >= 36) {
                    AlertDialog.Builder(panel.activity)
                        .setTitle("Download Audio")
                        .setMessage("Download from server?")
                        .setPositiveButton("Download") { _, _ -> downloadAudio(progressBar, statusText, item) }
                        .setNegativeButton("Cancel", null)
                        .show()
                }
            }
            // Any status other than exactly "completed" or "failed" is shown as-is in a toast.
            item.status == "failed" -> AppUtils.showToast("Failed: ", item.errorMessage, panel.activity, 1)
            else -> AppUtils.showToast("Status: ", item.status, panel.activity, 0)
        }
    }

    private fun downloadAudio(progressBar: ProgressBar, statusText: TextView, item: TtsHistoryItem) {
        // Views are changed before and after the IO switch, so this relies on the panel's scope
        // running on the main thread.
        panel.scope.launch {
            try {
                progressBar.visibility = View.VISIBLE
                statusText.visibility = View.VISIBLE
                statusText.text = "Downloading..."
                val audio = withContext(Dispatchers.IO) { panel.apiClient.downloadTts(item.id) }
                progressBar.visibility = View.GONE
                statusText.visibility = View.GONE
                // A null or zero-length response counts as a failure.
                if (audio != null && audio.isNotEmpty()) {
                    // The name keeps the id's first 8 characters, e.g. id 1234abcd-... gives
                    // tts_1234abcd.mp3.
                    val file = File(panel.activity.cacheDir, "tts_${item.id.take(8)}.mp3")
                    file.writeBytes(audio)
                    panel.tempFile = file
                    // Saving the path lets the next tap on this row pass the exists check and skip
                    // the download.
                    panel.history.upsertItem(item.copy(audioPath = file.absolutePath))
                    panel.rootView?.findViewById<LinearLayout>(R.id.playTtsBtn)?.isEnabled = true
                    panel.rootView?.findViewById<LinearLayout>(R.id.downloadTtsBtn)?.isEnabled = true
                    Toast.makeText(panel.activity, "Downloaded!", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(panel.activity, "Download failed", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                progressBar.visibility = View.GONE
                statusText.visibility = View.GONE
                Toast.makeText(panel.activity, "Download failed", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun showClearConfirmation(view: View) {
        AlertDialog.Builder(panel.activity)
            .setTitle("Clear History")
            .setMessage("Delete all?")
            .setPositiveButton("Clear") { _, _ ->
                panel.history.preferences.edit().remove("tts_history_list").apply()
                // Redrawing after the removal rebuilds the dialog from an empty history.
                panel.showHistory(view)
            }
            .setNegativeButton("Cancel", null)
            .show()
    }
}
