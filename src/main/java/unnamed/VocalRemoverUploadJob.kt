/*
 * Copies the picked audio Uri into a cache file, uploads it with the chosen output format as
 * multipart form data, and starts polling the returned job. Progress text is shown before each
 * phase. Every failure path shows a toast and calls resetProgress. On success the job id is stored
 * on jobManager, and a poll coroutine is launched in jobManager.scope, replacing any earlier one.
 */
package unnamed

import android.net.Uri
import android.widget.Toast
import com.velnebex.app.network.ApiConfig
import com.velnebex.app.network.TranscriptResponse
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** Uploads audio for vocal removal and polls for completion. */
class VocalRemoverUploadJob(
    private val jobManager: JobManager,
    private val uri: Uri
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            jobManager.showProgress("Preparing audio...", true)
            val tempFile = withContext(Dispatchers.IO) {
                try {
                    val ext = jobManager.extensionOf(uri)
                    // When the Uri yields no extension, the cache file is named with ".mp3".
                    val safeExt = ext ?: "mp3"
                    val tempFile = File(jobManager.activity.cacheDir, "vocal_${System.currentTimeMillis()}.$safeExt")
                    jobManager.activity.contentResolver.openInputStream(uri)?.use { input ->
                        tempFile.outputStream().use { output -> input.copyTo(output) }
                    }
                    tempFile
                } catch (e: Exception) { null }
            }
            // The value is null only when reading or copying threw inside the IO block.
            if (tempFile == null) {
                Toast.makeText(jobManager.activity, "Failed to read file", Toast.LENGTH_SHORT).show()
                jobManager.resetProgress()
                return
            }

            jobManager.showProgress("Uploading...", true)
            val response = withContext(Dispatchers.IO) {
                // The timestamp-based boundary must match the Content-Type header and every part
                // delimiter written below.
                val boundary = "Boundary-${System.currentTimeMillis()}"
                val url = java.net.URL(AppUtils.joinUrl(ApiConfig.BASE_URL, "/api/vocal-remover"))
                val conn = url.openConnection() as java.net.HttpURLConnection
                conn.requestMethod = "POST"
                conn.doOutput = true
                conn.connectTimeout = 30000
                conn.readTimeout = 60000
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
                jobManager.apiClient.addIdempotentHeaders(conn)

                conn.outputStream.use { out ->
                    val writer = java.io.PrintWriter(out, true)
                    // The first part carries the output format as a plain form field named
                    // "format".
                    writer.append("--$boundary\r\n")
                    writer.append("Content-Disposition: form-data; name=\"format\"\r\n\r\n")
                    writer.append(jobManager.outputFormat).append("\r\n")
                    // The PrintWriter buffers its output, so it is flushed before raw bytes go to
                    // out; otherwise the part headers would land after the file data.
                    writer.flush()
                    writer.append("--$boundary\r\n")
                    writer.append("Content-Disposition: form-data; name=\"audio\"; filename=\"${tempFile.name}\"\r\n")
                    writer.append("Content-Type: audio/mpeg\r\n\r\n")
                    writer.flush()
                    // The file bytes are copied straight to the underlying stream, bypassing the
                    // writer.
                    tempFile.inputStream().use { it.copyTo(out) }
                    out.flush()
                    // The CRLF closes the audio part, and the boundary with a trailing "--" ends
                    // the multipart body.
                    writer.append("\r\n").flush()
                    writer.append("--$boundary--\r\n").flush()
                }

                val resultCode = conn.responseCode
                // Error bodies come from errorStream. When that is null, a JSON message is
                // synthesized so the message parsing below still finds one, for example "Server
                // error 502".
                val respBody = if (resultCode in 200..299) conn.inputStream.bufferedReader().use { it.readText() }
                               else (conn.errorStream?.bufferedReader()?.use { it.readText() } ?: "{\"message\":\"Server error $resultCode\"}")
                conn.disconnect()
                TranscriptResponse(resultCode, respBody)
            }

            if (response.code in 200..299) {
                val json = JSONObject(response.body)
                // A 2xx body without job_id throws, which leads to the generic error toast and a
                // progress reset.
                jobManager.jobId = json.getString("job_id")
                val cost = json.optInt("mmk_cost", 0)
                Toast.makeText(jobManager.activity, "Job queued! Cost: $cost MMK", Toast.LENGTH_SHORT).show()
                val jid = jobManager.jobId!!
                // The previous poll job stored on jobManager is cancelled before the new one is
                // assigned.
                jobManager.job?.cancel()
                // The poll runs in jobManager.scope, not in the scope passed to invoke.
                jobManager.job = jobManager.scope.launch { jobManager.pollJob(jid) }
            } else {
                var msg = "Failed"
                // A body that is not JSON, or has no message, leaves the text "Failed".
                try { msg = JSONObject(response.body).optString("message", "Failed") } catch (e: Exception) {}
                Toast.makeText(jobManager.activity, msg, Toast.LENGTH_LONG).show()
                jobManager.resetProgress()
            }
        } catch (e: Exception) {
            AppUtils.showToast("Error: ", e.message, jobManager.activity, Toast.LENGTH_SHORT)
            jobManager.resetProgress()
        }
    }
}
