package unnamed

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.velnebex.app.R
import com.velnebex.app.models.SubtitleHistoryItem
import com.velnebex.app.network.TranscriptResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Poller for backend subtitle jobs. Polls job status until completed (fetch original and, if a target language
 * is set, translated subtitles), failed (toast and reset button), or timeout (after 120 attempts with 3s delay).
 * On success: builds [SubtitleHistoryItem], loads history, removes any entry with the same id, adds to front,
 * caps at 50, saves; updates result UI (original/translated status text, view/save/copy button enabled);
 * shows "Subtitles ready!".
 */
class SubtitleJobPoller(
    private val panel: SubtitlePanel,
    private val jobId: String
) {

    suspend fun poll(scope: CoroutineScope) {
        val finalResponse = awaitCompletion(scope) ?: return

        // Store original subtitles
        if (finalResponse.code == 200) {
            panel.originalText = finalResponse.body
        }
        
        // Fetch translated subtitles if a target language is set
        if (panel.targetLanguage.isNotEmpty()) {
            // Runs only when a target language is set; a failed fetch leaves translatedText as it
            // was, which then drives the translated buttons below.
            val translatedResponse = withContext(Dispatchers.IO) {
                panel.apiClient.downloadSubtitle(jobId, "translated")
            }
            if (translatedResponse.code == 200) {
                panel.translatedText = translatedResponse.body
            }
        }

        // Save to history
        val newItem = SubtitleHistoryItem(
            jobId, panel.fileName, panel.sourceLanguage, panel.targetLanguage,
            panel.originalText, panel.translatedText, System.currentTimeMillis(),
            if (panel.isVideo) "video" else "audio"
        )
        val sts = panel.historyStore
        // Serialized form of the new entry; not used further
        JSONObject().apply {
            put("id", newItem.id); put("fileName", newItem.fileName)
            put("sourceLang", newItem.sourceLang); put("targetLang", newItem.targetLang)
            put("srtOriginal", newItem.srtOriginal); put("srtTranslated", newItem.srtTranslated)
            put("timestamp", newItem.timestamp); put("fileType", newItem.fileType)
        }
        val historyItems = sts.loadItems().toMutableList()
        // Re-polling the same job replaces its earlier entry instead of duplicating it, and the
        // fresh item goes first so newest entries lead.
        historyItems.removeAll { it.id == newItem.id }
        historyItems.add(0, newItem)

        // Taken after inserting at the front, so with 50 stored items plus the new one the oldest
        // is dropped and 50 remain.
        val capped = historyItems.take(50)
        val jsonArray = JSONArray().apply {
            capped.forEach { item -> put(JSONObject().apply {
                put("id", item.id); put("fileName", item.fileName)
                put("sourceLang", item.sourceLang); put("targetLang", item.targetLang)
                put("srtOriginal", item.srtOriginal); put("srtTranslated", item.srtTranslated)
                put("timestamp", item.timestamp); put("fileType", item.fileType)
            })}
        }
        // Overwrites the whole "items" key with the capped list; apply() writes asynchronously, so
        // a loadItems right after may still see the old value if it reads elsewhere.
        sts.prefs.edit().putString("items", jsonArray.toString()).apply()

        // Update UI
        SubtitlePanel.clearProgress(panel)
        // Skipped when the panel has no root view, yet the toast and button reset below still run.
        panel.rootView?.let { root ->
            root.findViewById<TextView>(R.id.originalStatus)?.text = if (panel.originalText.isNotEmpty()) "✓ Ready" else "—"
            root.findViewById<TextView>(R.id.translatedStatus)?.text = if (panel.translatedText.isNotEmpty()) "✓ Ready" else "—"
            root.findViewById<LinearLayout>(R.id.viewOriginalBtn)?.isEnabled = panel.originalText.isNotEmpty()
            root.findViewById<LinearLayout>(R.id.saveOriginalBtn)?.isEnabled = panel.originalText.isNotEmpty()
            root.findViewById<LinearLayout>(R.id.viewTranslatedBtn)?.isEnabled = panel.translatedText.isNotEmpty()
            root.findViewById<LinearLayout>(R.id.saveTranslatedBtn)?.isEnabled = panel.translatedText.isNotEmpty()
            root.findViewById<LinearLayout>(R.id.copyTranslatedBtn)?.isEnabled = panel.translatedText.isNotEmpty()
            root.findViewById<LinearLayout>(R.id.resultSection)?.visibility = View.VISIBLE
        }
        Toast.makeText(panel.activity, "Subtitles ready!", Toast.LENGTH_SHORT).show()
        SubtitlePanel.resetGenerateButton(panel)
    }

    /**
     * Poll the job status until it reaches a terminal state (completed, failed)
     * or the maximum number of attempts is exhausted.
     *
     * @return the original-subtitles [TranscriptResponse] on completion, or `null` on failure/timeout
     */
    private suspend fun awaitCompletion(scope: CoroutineScope): TranscriptResponse? {
        var response: TranscriptResponse
        var attempts = 0
        val maxAttempts = 120

        // Each attempt waits 3000 ms before asking, so the first status check comes 3 s after
        // start and 120 attempts cover about 6 minutes of waiting. Cancelling the scope ends the
        // loop and falls through to the timeout toast and button reset.
        while (scope.isActive && attempts < maxAttempts) {
            delay(3000)
            response = fetchStatus()

            if (response.code == 200) {
                // Assumes a 200 body is a JSON object; anything else makes the JSONObject
                // constructor throw out of the poll.
                val json = JSONObject(response.body)
                val status = json.optString("status")

                when (status) {
                    "completed" -> {
                        response = withContext(Dispatchers.IO) {
                            panel.apiClient.downloadSubtitle(jobId, "original")
                        }
                        // The returned response may itself be non-200; poll then keeps the
                        // previous originalText.
                        return response
                    }
                    "failed" -> {
                        SubtitlePanel.clearProgress(panel)
                        Toast.makeText(panel.activity, json.optString("message", "Failed"), Toast.LENGTH_LONG).show()
                        SubtitlePanel.resetGenerateButton(panel)
                        return null
                    }
                    "queued" -> SubtitlePanel.setProgressText(panel, "Waiting...")
                    "processing" -> {
                        val msg = json.optString("message", "Processing...")
                        SubtitlePanel.setProgressText(panel, msg)
                    }
                }
            }

            // Non-200 responses and unknown statuses still count as attempts, so a backend that
            // keeps erroring ends in a timeout rather than looping forever.
            attempts++
        }

        SubtitlePanel.clearProgress(panel)
        Toast.makeText(panel.activity, "Timed out", Toast.LENGTH_SHORT).show()
        SubtitlePanel.resetGenerateButton(panel)
        return null
    }

    /**
     * Fetch the current job status from the backend.
     */
    private suspend fun fetchStatus(): TranscriptResponse =
        withContext(Dispatchers.IO) {
            panel.apiClient.fetchSubtitleJob(jobId)
        }

}
