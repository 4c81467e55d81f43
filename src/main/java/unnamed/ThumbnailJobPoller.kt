/*
 * Polls a server thumbnail job every three seconds until it reports completed or failed, or until
 * 120 polls have passed. On completion it downloads the image, shows it in the result section and
 * saves the job at the head of a stored history list. The class is itself a suspending function of
 * a CoroutineScope, so an instance can be passed straight to a coroutine launcher, and invoke just
 * runs poll. All UI and shared state comes from the ThumbnailManager it is given: progress text,
 * the root view, the repository and the job's settings. The timeout, completed and failed branches
 * each call stopPolling and hideProgress.
 */
package unnamed

import android.graphics.BitmapFactory
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Toast
import com.velnebex.app.R
import com.velnebex.app.models.ThumbnailHistoryItem
import com.velnebex.app.network.ApiConfig
import com.velnebex.app.network.TranscriptResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class ThumbnailJobPoller(
    private val manager: ThumbnailManager,
    private val jobId: String
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is ignored; poll runs in whatever coroutine calls invoke.
     */
    override suspend fun invoke(scope: CoroutineScope) = poll()


    suspend fun poll() {
        // Counts requests sent. With a 3000 ms delay before each one, 120 attempts bounds the wait
        // to about six minutes plus request time.
        var attempts = 0
        // Stays null unless the completed branch assigns it. If the download yields null, the
        // result step skips the preview but still shows the toast.
        var thumbnailBytes: ByteArray? = null

        while (true) {
            // Give up once the coroutine is no longer active or after 120 polls
            if (!currentCoroutineContext().isActive || attempts >= 120) {
                manager.stopPolling(); manager.hideProgress()
                Toast.makeText(manager.activity, "Timed out", Toast.LENGTH_SHORT).show()
                return
            }
            // The delay comes before the request, so the first status check happens three seconds
            // after polling starts.
            delay(3000L)
            attempts++

            val response = withContext(Dispatchers.IO) {
                // A new connection is opened on every poll, and the manager's API client adds the
                // auth headers.
                val conn = (URL("${ApiConfig.BASE_URL}/api/thumbnail/$jobId").openConnection() as HttpURLConnection).apply {
                    requestMethod = "GET"
                    connectTimeout = 10000
                    readTimeout = 10000
                    manager.apiClient.addAuthHeaders(this)
                }
                try {
                    val code = conn.responseCode
                    // A non-200 body is never read, so the loop only acts on a code of 200.
                    val body = if (code == 200) conn.inputStream.bufferedReader().readText() else ""
                    TranscriptResponse(code, body)
                } catch (e: IOException) {
                    // Network errors become code -1, which skips the status check and simply uses
                    // up one of the 120 attempts.
                    TranscriptResponse(-1, "")
                } finally {
                    conn.disconnect()
                }
            }

            if (response.code == 200) {
                val json = JSONObject(response.body)
                // A missing or unrecognised status makes optString return a value that matches no
                // branch, so the loop waits and polls again.
                when (json.optString("status")) {
                    "queued" -> manager.updateProgress("Waiting in queue...")
                    "processing" -> manager.updateProgress(json.optString("stage", "Processing..."))
                    "completed" -> {
                        manager.stopPolling(); manager.hideProgress()
                        // The download runs on IO after polling has been stopped, and break hands
                        // the bytes to the display step below.
                        thumbnailBytes = withContext(Dispatchers.IO) { manager.apiClient.downloadThumbnail(jobId) }
                        break
                    }
                    "failed" -> {
                        manager.stopPolling(); manager.hideProgress()
                        Toast.makeText(manager.activity, json.optString("error_message", "Failed"), Toast.LENGTH_LONG).show()
                        return
                    }
                }
            }
        }

        // The bytes are written to a cache file named after the job id, which replaces any earlier
        // file for the same job, and the bitmap is then decoded from that file.
        withContext(Dispatchers.Main) {
            thumbnailBytes?.let { bytes ->
                val cacheFile = File(manager.activity.cacheDir, "thumbnail_$jobId.jpg")
                cacheFile.writeBytes(bytes)
                manager.rootView?.let { root ->
                    root.findViewById<ScrollView>(R.id.thumbnailInputScroll)?.visibility = View.GONE
                    root.findViewById<LinearLayout>(R.id.thumbnailResultSection)?.visibility = View.VISIBLE
                    root.findViewById<ImageView>(R.id.thumbnailPreviewImage)?.setImageBitmap(
                        BitmapFactory.decodeFile(cacheFile.absolutePath))
                }
            }
            manager.hideProgress()
            Toast.makeText(manager.activity, "Thumbnail ready!", Toast.LENGTH_SHORT).show()
        }

        // Built from the manager's state at completion time. The title is trimmed, and blank text
        // becomes null.
        val item = ThumbnailHistoryItem(
            id = jobId,
            fileName = manager.fileName,
            aspectRatio = manager.aspectRatio,
            stylePreset = manager.stylePreset.ifEmpty { null },
            titleText = manager.rootView?.findViewById<EditText>(R.id.thumbnailTitleInput)?.text?.toString()?.trim().takeIf { it?.isNotEmpty() == true },
            titlePosition = manager.titlePosition,
            imageCount = manager.frames.size,
            sourceType = if (manager.isVideo) "video" else "images",
            status = "completed",
            hasThumbnail = true
        )
        val historyStore = manager.repository
        val itemJson = JSONObject().run { put("id", item.id); put("fileName", item.fileName); put("aspectRatio", item.aspectRatio); put("stylePreset", item.stylePreset ?: ""); put("customPrompt", item.customPrompt ?: ""); put("titleText", item.titleText ?: ""); put("titlePosition", item.titlePosition ?: "top"); put("imageCount", item.imageCount); put("sourceType", item.sourceType); put("timestamp", item.timestamp); put("status", item.status); put("thumbnailSizeBytes", item.thumbnailSizeBytes ?: 0L); put("errorMessage", item.errorMessage ?: ""); put("hasThumbnail", item.hasThumbnail) }
        val existing = historyStore.loadHistory().toMutableList()
        // Replace any earlier entry for this job, newest first, keeping at most 50
        existing.removeAll { it.id == item.id }
        existing.add(0, item)
        // For example, with 50 stored entries and none for this job, the list grows to 51 and
        // take(50) drops the oldest entry from the end.
        val trimmed = existing.take(50)
        val arr = JSONArray()
        // Each entry is written back with its nulls replaced by defaults: an empty string, "top"
        // for titlePosition and 0 for thumbnailSizeBytes.
        trimmed.forEach { entry ->
            arr.put(JSONObject().apply {
                put("id", entry.id); put("fileName", entry.fileName); put("aspectRatio", entry.aspectRatio)
                put("stylePreset", entry.stylePreset ?: ""); put("customPrompt", entry.customPrompt ?: "")
                put("titleText", entry.titleText ?: ""); put("titlePosition", entry.titlePosition ?: "top")
                put("imageCount", entry.imageCount); put("sourceType", entry.sourceType); put("timestamp", entry.timestamp)
                put("status", entry.status); put("thumbnailSizeBytes", entry.thumbnailSizeBytes ?: 0L)
                put("errorMessage", entry.errorMessage ?: ""); put("hasThumbnail", entry.hasThumbnail)
            })
        }
        // The whole list replaces the "items" value, and apply commits it asynchronously.
        historyStore.preferences.edit().putString("items", arr.toString()).apply()
    }
}
