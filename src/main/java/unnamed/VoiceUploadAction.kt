/*
 * Sends the request on the IO dispatcher, then updates views back on the caller's dispatcher. The
 * multipart body is written by hand, with text headers through a PrintWriter and the file bytes
 * copied straight to the same stream. Any failure shows one toast. Success clears the pending
 * file, restores the upload button and reloads the saved voices.
 */
package unnamed

import android.view.View
import android.widget.Toast
import com.velnebex.app.R
import com.velnebex.app.network.ApiConfig
import java.io.File
import java.io.FileInputStream
import java.io.PrintWriter
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Saves the picked sample as a voice-clone voice: multipart POST /api/tts/voices (name, audio).
 * The new voice becomes the chosen one and the saved voices are loaded again.
 */
class VoiceUploadAction(
    private val manager: RecapManager,
    private val file: File,
    private val voiceName: String,
    private val view: View,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val response = try {
            withContext(Dispatchers.IO) {
                // The boundary only has to stay unique within this body, so the current time is
                // enough.
                val boundary = "Boundary-${System.currentTimeMillis()}"
                val conn = URL(AppUtils.joinUrl(ApiConfig.BASE_URL, ApiConfig.VOICE_REFERENCES)).openConnection() as HttpURLConnection
                conn.requestMethod = "POST"
                conn.doOutput = true
                conn.connectTimeout = 60000
                conn.readTimeout = 60000
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
                manager.apiClient.addIdempotentHeaders(conn)
                // use closes the output stream after the closing boundary is written.
                conn.outputStream.use { os ->
                    val writer = PrintWriter(os, true)
                    writer.append("--$boundary\r\n").append("Content-Disposition: form-data; name=\"name\"\r\n\r\n")
                        .append(voiceName).append("\r\n")
                    writer.append("--$boundary\r\n")
                        .append("Content-Disposition: form-data; name=\"audio\"; filename=\"${file.name}\"\r\n")
                        .append("Content-Type: audio/mpeg\r\n\r\n")
                    // The PrintWriter buffers, so it is flushed before the raw copy; otherwise the
                    // file bytes would go out ahead of their part headers.
                    writer.flush()
                    FileInputStream(file).use { it.copyTo(os) }
                    writer.append("\r\n--$boundary--\r\n").flush()
                }
                val code = conn.responseCode
                // A 2xx body comes from the input stream and any other from the error stream,
                // which may be null and then gives an empty body.
                val body = if (code in 200..299) conn.inputStream.bufferedReader().readText() else conn.errorStream?.bufferedReader()?.readText() ?: ""
                AppUtils.finishResponse(conn, code, body)
            }
        } catch (e: Exception) {
            // A thrown exception becomes null and shows the same toast as a non-2xx answer.
            null
        }
        if (response == null || response.code !in 200..299) {
            Toast.makeText(manager.activity, "Voice upload failed", Toast.LENGTH_SHORT).show()
            return
        }
        // A missing id or an unreadable body gives an empty id, which leaves the chosen voice
        // unchanged.
        val id = try { JSONObject(response.body).optString("id") } catch (e: Exception) { "" }
        if (id.isNotEmpty()) manager.selectedVoiceName = id
        manager.pendingAudioFile = null
        view.findViewById<View>(R.id.voiceFileInfoSection)?.visibility = View.GONE
        view.findViewById<View>(R.id.voiceUploadBtn)?.visibility = View.VISIBLE
        Toast.makeText(manager.activity, "Voice saved", Toast.LENGTH_SHORT).show()
        // Reloading the voices makes the new one appear in the list.
        LoadVoicesJob(manager, view).run()
    }
}
