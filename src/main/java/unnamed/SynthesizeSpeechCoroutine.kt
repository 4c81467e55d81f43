/*
 * Requests speech synthesis for text using the panel's voice and language settings, then downloads
 * the resulting audio into a cached MP3. Errors from the HTTP status or the JSON body are shown as
 * long toasts and yield null. A successful run returns the job id paired with the written file.
 */
package unnamed

import android.widget.Toast
import com.velnebex.app.network.TranscriptResponse
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class SynthesizeSpeechCoroutine(
    private val panel: TtsPanel,
    private val text: String,
    private val style: String,
    private val speed: Float,
    private val audioFile: File?
) {
    suspend fun run(): Pair<String, File>? {
        val response: TranscriptResponse = panel.apiClient.requestTts(
            text,
            panel.voiceProvider,
            panel.voiceId,
            panel.targetLanguage,
            panel.languageCode,
            panel.tone,
            style,
            speed,
            audioFile
        )
        response.code
        response.body.take(500)
        // Any status outside 200–299, such as 404, takes this path. The message comes from the
        // body's message field, then its error field, and otherwise is generic text naming the
        // code.
        if (response.code !in 200..299) {
            val errMsg = try {
                val json = JSONObject(response.body)
                when {
                    json.has("message") -> json.getString("message")
                    json.has("error") -> json.getString("error")
                    else -> "Server error (${response.code})"
                }
            } catch (_: Exception) { "Server error (${response.code})" }
            withContext(Dispatchers.Main) { Toast.makeText(panel.activity, errMsg, Toast.LENGTH_LONG).show() }
            return null
        }
        return try {
            val json = JSONObject(response.body)
            val isSuccess = json.optBoolean("success", false)
            // A 2xx body can still report failure, and a missing success field counts as false.
            if (!isSuccess) {
                val msg = if (json.has("message")) json.getString("message") else json.optString("error", "Unknown error")
                withContext(Dispatchers.Main) { Toast.makeText(panel.activity, msg, Toast.LENGTH_LONG).show() }
                return null
            }
            val jobId = json.getString("job_id")
            json.optString("status", "queued")
            // The download goes ahead only once panel.requestTts returns non-null for the job; a
            // null ends the run without a toast.
            val done = panel.requestTts(jobId) ?: return null
            withContext(Dispatchers.Main) { panel.setProgressText("Downloading audio...") }
            val audioBytes = withContext(Dispatchers.IO) { panel.apiClient.downloadTts(jobId) }
            audioBytes?.size ?: "null"
            if (audioBytes == null || audioBytes.size == 0) return null
            val outputFile = File(panel.activity.cacheDir, "tts_${System.currentTimeMillis()}.mp3")
            outputFile.writeBytes(audioBytes)
            outputFile.absolutePath
            outputFile.length()
            Pair(jobId, outputFile)
        } catch (e: Exception) {
            e.message
            null
        }
    }
}
