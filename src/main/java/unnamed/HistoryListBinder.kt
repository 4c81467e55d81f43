/*
 * Fills the history list from a fetched response on the main thread. A non-200 code, or a missing
 * or empty history array, puts a message in the empty-state text. Otherwise each job object is
 * flattened into a map of display strings and handed to a new adapter.
 */
package unnamed

import android.app.AlertDialog
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velnebex.app.network.TranscriptResponse

import org.json.JSONObject

class HistoryListBinder(
    private val loadingBar: ProgressBar,
    private val loadingText: TextView,
    private val response: TranscriptResponse,
    private val emptyText: TextView,
    private val recyclerView: RecyclerView,
    private val jobManager: JobManager,
    private val dialog: AlertDialog
) {
    fun bind() {
        loadingBar.visibility = View.GONE
        loadingText.visibility = View.GONE
        if (response.code != 200) {
            emptyText.visibility = View.VISIBLE
            emptyText.text = "Failed to load"
            return
        }
        // Throws if the body is not valid JSON, and HistoryLoader's catch then shows the error
        // state instead.
        val json = JSONObject(response.body)
        val history = json.optJSONArray("history")
        if (history == null || history.length() == 0) {
            emptyText.visibility = View.VISIBLE
            emptyText.text = "No jobs yet"
            return
        }
        // The list is made visible only when there are items; the early returns above leave its
        // visibility as it was.
        recyclerView.visibility = View.VISIBLE
        emptyText.visibility = View.GONE
        val items = mutableListOf<Map<String, String>>()
        for (i in 0 until history.length()) {
            val obj = history.getJSONObject(i)
            // Missing fields fall back to defaults, so output_format becomes MP3. Duration is
            // minutes:seconds from source_duration_seconds: 185.0 gives 185/60=3 and 185%60=5,
            // shown as 3:05, and a missing value shows 0:00.
            items.add(mapOf(
                "id" to obj.optString("job_id", ""),
                "name" to obj.optString("source_filename", "Audio File"),
                "format" to obj.optString("output_format", "mp3").uppercase(),
                "duration" to "${(obj.optDouble("source_duration_seconds", 0.0) / 60).toInt()}:${((obj.optDouble("source_duration_seconds", 0.0) % 60).toInt()).toString().padStart(2, '0')}",
                "status" to obj.optString("status", "queued"),
                "date" to obj.optString("created_at", "")
            ))
        }
        recyclerView.adapter = HistoryAdapter2(jobManager, items, dialog, 2)
    }
}
