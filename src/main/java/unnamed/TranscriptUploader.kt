/*
 * Sends an audio file as a multipart POST to the transcript endpoint. If the server accepts it
 * with 202, the method returns the job id from the response. Otherwise it shows the server's error
 * message in a toast and returns null. The request runs on the IO dispatcher and the toast is
 * posted on Main. The AudioExtractor supplies the format field, the API client that adds headers,
 * and the context for the toast.
 */
package unnamed

import android.widget.Toast
import com.velnebex.app.network.ApiConfig
import com.velnebex.app.network.TranscriptResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import java.io.PrintWriter
import java.net.HttpURLConnection
import java.net.URL

class TranscriptUploader(
    private val audioFile: File,
    private val extractor: AudioExtractor
) {
    suspend fun upload(): String? {
        val response = withContext(Dispatchers.IO) {
            val url = URL("${ApiConfig.BASE_URL}/api/transcript")
            // The same boundary string goes into the Content-Type header and into every part
            // separator.
            val boundary = "Boundary-${System.currentTimeMillis()}"
            val conn = (url.openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"
                doOutput = true
                connectTimeout = 30000
                readTimeout = 30000
                setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
                extractor.apiClient.addIdempotentHeaders(this)
            }

            conn.outputStream.use { os ->
                val writer = PrintWriter(os, true)

                writer.append("--$boundary\r\n")
                writer.append("Content-Disposition: form-data; name=\"format\"\r\n\r\n")
                writer.append("${extractor.format}\r\n")

                writer.append("--$boundary\r\n")
                writer.append(
                    "Content-Disposition: form-data; name=\"audio\"; filename=\"${audioFile.name}\"\r\n"
                )
                writer.append("Content-Type: audio/mpeg\r\n\r\n")
                // Flushing here makes the part headers reach the stream before copyTo writes the
                // file bytes directly to it.
                writer.flush()
                audioFile.inputStream().use { it.copyTo(os) }

                // The leading CRLF ends the file part, and the trailing "--" closes the multipart
                // body.
                writer.append("\r\n--$boundary--\r\n")
                writer.flush()
            }

            val code = conn.responseCode
            // A 2xx response is read from inputStream, and other codes from errorStream.
            // errorStream may be null, which gives an empty body.
            val body = if (code in 200..299) {
                conn.inputStream.bufferedReader().readText()
            } else {
                conn.errorStream?.bufferedReader()?.readText() ?: ""
            }

            conn.disconnect()
            TranscriptResponse(code, body)
        }

        // Only 202 counts as success, so a 200 or 201 response goes to the error branch.
        if (response.code == 202) {
            val json = JSONObject(response.body)
            return json.getString("job_id")
        } else {
            // The message falls back from "message" to "error" to "Submission failed (code)". A
            // body that is not JSON, such as an empty one, lands in the catch branch and gets the
            // same text.
            val msg = try {
                val err = JSONObject(response.body)
                err.optString("message", err.optString("error", "Submission failed (${response.code})"))
            } catch (_: Exception) {
                "Submission failed (${response.code})"
            }
            // Toasts must be shown on the main thread, so the call switches to Main.
            withContext(Dispatchers.Main) {
                Toast.makeText(extractor.context, msg, Toast.LENGTH_LONG).show()
            }
            return null
        }
    }
}
