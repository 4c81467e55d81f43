/*
 * Saves a job's JPEG thumbnail to Downloads and reports the outcome with a toast on the main
 * thread. It reads a cached copy when one exists and otherwise downloads the image on the IO
 * dispatcher. The class is also a suspend function of CoroutineScope, so invoke just delegates to
 * run.
 */
package unnamed

import android.widget.Toast
import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveThumbnailCoroutine(
    private val manager: ThumbnailManager,
    private val jobId: String,
    continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        try {
            val tempFile = File(manager.activity.cacheDir, "thumbnail_${jobId}.jpg")
            val bytes = if (tempFile.exists()) {
                tempFile.readBytes()
            } else {
                withContext(Dispatchers.IO) { manager.apiClient.downloadThumbnail(jobId) }
            }
            bytes?.size ?: "null"
            // A null result and zero-length data both count as failure, so nothing is saved.
            if (bytes == null || bytes.size == 0) {
                withContext(Dispatchers.Main) { Toast.makeText(manager.activity, "Download failed - empty response", Toast.LENGTH_SHORT).show() }
                return
            }
            // The saved name keeps only the first eight characters of jobId, for example
            // thumbnail_ab12cd34.jpg, while the cache file uses the full id.
            manager.saveToDownloads(bytes, "thumbnail_${jobId.take(8)}.jpg")
            if (tempFile.exists()) tempFile.delete()
            withContext(Dispatchers.Main) { Toast.makeText(manager.activity, "Thumbnail saved to Downloads!", Toast.LENGTH_SHORT).show() }
        } catch (e: Exception) {
            e.message
            withContext(Dispatchers.Main) { AppUtils.showToast("Error: ", e.message, manager.activity, 0) }
        }
    }
}
