/*
 * Submits an audio file for subtitles and returns the job id on HTTP 202. Any other code shows the
 * server's message as a long toast, or a code-based fallback if the body isn't JSON, and returns
 * null.
 */
package unnamed

import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SubtitlePanel.submitTranscription(audioFile: java.io.File): String? {
    val response = apiClient.requestSubtitle(audioFile, sourceLanguage, targetLanguage)
    if (response.code == 202) {
        val json = org.json.JSONObject(response.body)
        return json.getString("job_id")
    } else {
        val msg = try {
            org.json.JSONObject(response.body).optString("message", "Submit failed")
        } catch (_: Exception) {
            "Submit failed (${response.code})"
        }
        withContext(Dispatchers.Main) {
            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show()
        }
        return null
    }
}
