/*
 * Reads the prompt and title fields, then sends the frames and options to the thumbnail endpoint
 * as one multipart POST. A 202 reply gives the job id. Any other reply shows an error toast and
 * returns null.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.widget.EditText
import android.widget.Toast
import com.velnebex.app.R
import com.velnebex.app.network.ApiConfig
import com.velnebex.app.network.TranscriptResponse
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.io.PrintWriter
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

// Submits the thumbnail job and returns its job id, or null when the submission fails.
class ThumbnailUploader(
    private val owner: ThumbnailManager,
) : suspend (CoroutineScope) -> String? {
    override suspend operator fun invoke(scope: CoroutineScope): String? {
        // With no root view, no request is made and the result is null.
        val v = owner.rootView ?: return null
        // Input that is blank after trimming becomes null, so its key is left out of params.
        val prompt = v.findViewById<EditText>(R.id.thumbnailPromptInput)!!
            .text.toString().trim().ifEmpty { null }
        val titleText = v.findViewById<EditText>(R.id.thumbnailTitleInput)!!
            .text.toString().trim().ifEmpty { null }

        val api = owner.apiClient
        // Copies the frames into a new list, so the upload works on the files present at this
        // point.
        val files: List<File> = owner.frames.toList()
        val aspectRatio = owner.aspectRatio
        // An empty preset becomes null and is left out of params, like the text fields.
        val stylePreset = owner.stylePreset.ifEmpty { null }
        val titlePosition = owner.titlePosition
        val context: Context = owner.activity

        val url = URL("${ApiConfig.BASE_URL}/api/thumbnail")
        // The boundary comes from the current time in milliseconds and must match the Content-Type
        // header and every marker line written below.
        val boundary = "Boundary-" + System.currentTimeMillis()
        val connection = url.openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        // Connecting may take up to 30 seconds and each read up to 60 seconds before a timeout is
        // thrown.
        connection.connectTimeout = 30000
        connection.readTimeout = 60000
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
        api.addAuthHeaders(connection)
        connection.setRequestProperty("X-Device-Name", Build.MANUFACTURER + " " + Build.MODEL)
        // The version stays "1.0" when the package lookup throws or returns no version name.
        var appVersion = "1.0"
        try {
            val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
            if (versionName != null) {
                appVersion = versionName
            }
        } catch (e: Exception) {
        }
        connection.setRequestProperty("X-App-Version", appVersion)

        // Multipart body: a JSON "params" part followed by one JPEG part per frame
        val outputStream = connection.outputStream
        outputStream.use {
            // Autoflush in PrintWriter acts only on println, printf and format, not on append, so
            // each header must be flushed by hand before raw bytes go to the same stream.
            val writer = PrintWriter(outputStream, true)
            val params = JSONObject()
            params.put("aspect_ratio", aspectRatio)
            stylePreset?.let { params.put("style_preset", it) }
            prompt?.let { params.put("custom_prompt", it) }
            titleText?.let { params.put("title_text", it) }
            params.put("title_position", titlePosition)
            writer.append("--$boundary\r\n")
            writer.append("Content-Disposition: form-data; name=\"params\"\r\n")
            writer.append("Content-Type: application/json\r\n\r\n")
            writer.append(params.toString())
            writer.append("\r\n")
            writer.flush()
            // The i-th file becomes part image_i; the second file, for example, is sent as image_1
            // named frame_1.jpg. Its headers are flushed before the bytes are copied so they stay
            // in order.
            files.forEachIndexed { i, file ->
                writer.append("--$boundary\r\n")
                writer.append("Content-Disposition: form-data; name=\"image_$i\"; filename=\"frame_$i.jpg\"\r\n")
                writer.append("Content-Type: image/jpeg\r\n\r\n")
                writer.flush()
                FileInputStream(file).use { input ->
                    input.copyTo(outputStream)
                }
                outputStream.flush()
                writer.append("\r\n")
                writer.flush()
            }
            // The boundary followed by two dashes marks the end of the multipart body.
            writer.append("--$boundary--\r\n")
            writer.flush()
        }

        val responseCode = connection.responseCode
        // For a 2xx code the reply is read from the input stream; otherwise it is read from the
        // error stream, or an empty string if there is none.
        val body = if (responseCode in 200..299) {
            BufferedReader(InputStreamReader(connection.inputStream, Charsets.UTF_8), 8192).readText()
        } else {
            val errorStream = connection.errorStream
            if (errorStream != null) {
                BufferedReader(InputStreamReader(errorStream, Charsets.UTF_8), 8192).readText()
            } else {
                ""
            }
        }
        connection.disconnect()
        val result = TranscriptResponse(responseCode, body)

        // Only 202 counts as accepted, so other 2xx codes go down the error path. A missing job_id
        // key gives null.
        return if (result.code == 202) {
            val json = JSONObject(result.body)
            json.optString("job_id", null)
        } else {
            // The message is taken from the "error" field; a body that is not JSON, such as a 500
            // HTML page, gives "Submit failed (500)".
            val errorMsg = try {
                val json = JSONObject(result.body)
                json.optString("error", "Submit failed")
            } catch (e: Exception) {
                "Submit failed (${result.code})"
            }
            // The upload runs on IO; the toast is shown on the main thread.
            withContext(Dispatchers.Main) {
                Toast.makeText(owner.activity, errorMsg, Toast.LENGTH_LONG).show()
            }
            null
        }
    }
}
