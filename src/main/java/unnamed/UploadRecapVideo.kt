/*
 * Posts a recap request to the server as a multipart form with two parts: a JSON params part and
 * the video file. Everything runs on the IO dispatcher, and the file reference must already hold a
 * file because it is force-unwrapped. The response body, or an error JSON when the server fails or
 * the body can't be read, is passed with the status code to AppUtils.finishResponse, and its
 * result becomes this function's result.
 */
package unnamed

import com.velnebex.app.network.ApiConfig
import java.io.File
import java.io.FileInputStream
import java.io.PrintWriter
import java.net.HttpURLConnection
import java.net.URL
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun RecapManager.uploadRecapVideo(
    fileToUpload: Ref.ObjectRef<File?>,
    style: String,
    model: String,
    voiceId: String,
    language: String,
    tone: String,
    targetLang: String
) = withContext(Dispatchers.IO) {
    val file = fileToUpload.element!!
    val url = URL("${ApiConfig.BASE_URL}/api/recap")
    val boundary = "Boundary-${System.currentTimeMillis()}"
    val conn = (url.openConnection() as HttpURLConnection).apply {
        requestMethod = "POST"
        doOutput = true
        connectTimeout = 60_000
        readTimeout = 60_000
        setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
        apiClient.addIdempotentHeaders(this)
    }
    conn.outputStream.use { os ->
        val writer = PrintWriter(os, true)
        val params = JSONObject().apply {
            put("style", style)
            put("model", model)
            put("voice_id", voiceId)
            put("language", language)
            // tone and target_lang are left out of the JSON when they are empty.
            if (tone.isNotEmpty()) put("tone", tone)
            if (targetLang.isNotEmpty()) put("target_lang", targetLang)
        }
        writer.append("--").append(boundary).append("\r\n")
        writer.append("Content-Disposition: form-data; name=\"params\"\r\n")
        writer.append("Content-Type: application/json\r\n\r\n")
        writer.append(params.toString()).append("\r\n")
        // Text is flushed before raw file bytes are written to the same stream, so the part
        // headers are not left buffered behind the video data.
        writer.flush()
        writer.append("--").append(boundary).append("\r\n")
        writer.append("Content-Disposition: form-data; name=\"video\"; filename=\"${file.name}\"\r\n")
        writer.append("Content-Type: video/mp4\r\n\r\n")
        writer.flush()
        FileInputStream(file).use { it.copyTo(os) }
        os.flush()
        writer.append("\r\n").flush()
        // The closing boundary ends with two extra dashes to mark the last part.
        writer.append("--").append(boundary).append("--\r\n").flush()
    }
    val code = conn.responseCode
    val resp = try {
        if (code in 200..299) {
            conn.inputStream.bufferedReader().readText()
        } else {
            // Non-2xx responses are read from the error stream, with a built-in error JSON used
            // when that stream is absent; the catch covers read failures.
            conn.errorStream?.bufferedReader()?.readText() ?: "{\"error\":\"Server error $code\"}"
        }
    } catch (e: Exception) {
        "{\"error\":\"Server error $code\"}"
    }
    AppUtils.finishResponse(conn, code, resp)
}
