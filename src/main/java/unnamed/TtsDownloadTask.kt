/*
 * Shows a progress state, fetches the item's audio on Dispatchers.IO, writes it to the cache
 * directory, stores the file on the panel and its path in history, and confirms with a toast.
 */
package unnamed

import android.widget.LinearLayout
import android.widget.Toast
import com.velnebex.app.R
import com.velnebex.app.models.TtsHistoryItem
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Downloads a history item's audio from the server into a cache-dir MP3 and re-enables the play
 * and download buttons.
 */
class TtsDownloadTask(
    private val panel: TtsPanel,
    private val item: TtsHistoryItem
) {
    suspend fun run() {
        try {
            panel.setProgress("Downloading...", true)
            val bytes = withContext(Dispatchers.IO) {
                TtsCacheFetchTask(panel, item).fetch()
            }
            // Progress is cleared before the result check, so both the empty path and the success
            // path reset it.
            panel.setProgress()

            if (bytes == null || bytes.isEmpty()) {
                Toast.makeText(panel.activity, "Download failed", Toast.LENGTH_SHORT).show()
                return
            }

            // The name keeps the first 8 characters of the id, so id "abcdef123456" writes
            // tts_abcdef12.mp3.
            val file = File(panel.activity.cacheDir, "tts_${item.id.take(8)}.mp3")
            file.writeBytes(bytes)
            panel.tempFile = file
            val path = file.absolutePath
            val updated = item.copy(audioPath = path)
            panel.history.upsertItem(updated)
            panel.rootView?.findViewById<LinearLayout>(R.id.playTtsBtn)?.isEnabled = true
            panel.rootView?.findViewById<LinearLayout>(R.id.downloadTtsBtn)?.isEnabled = true
            Toast.makeText(panel.activity, "Downloaded!", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            // Also reached when writing the file or updating history throws, so progress is
            // cleared here as well.
            panel.setProgress()
            Toast.makeText(panel.activity, "Download failed", Toast.LENGTH_SHORT).show()
        }
    }
}
