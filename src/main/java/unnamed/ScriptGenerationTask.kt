/*
 * Requests a script and returns job id, text and character count, or null after showing a toast. A
 * 200 response is read directly, while a 202 passes its job id to pollScriptStatus.
 */
package unnamed

import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

public suspend fun ScriptGenerator.generate(topic: String, minutes: Double, style: String, language: String, tone: String): Triple<String, String, Int>? {
    try {
        topic.take(50)
        val response = this.apiClient.requestScript(topic, minutes, style, tone, language)
        if (response.code == 200) {
            val json = JSONObject(response.body)
            val scriptText = json.optString("script_text", "")
            // Without a job_id, the current time in milliseconds becomes the id.
            val jobId = json.optString("job_id", System.currentTimeMillis().toString())
            val charCount = json.optInt("output_chars", scriptText.length)
            // A 200 with empty script text falls through to the error toast.
            if (scriptText.length > 0) {
                return Triple(jobId, scriptText, charCount)
            }
        } else if (response.code == 202) {
            // Accepted: the script is fetched later by its job id
            val jid = JSONObject(response.body).optString("job_id", "")
            if (jid.length > 0) {
                val polled = this.pollScriptStatus(jobId = jid)
                if (polled != null) {
                    return Triple(jid, polled.first, polled.second)
                }
            }
        }
        // Prefers "message", then "error", then a status-code text; an unparseable body yields
        // that same text.
        val msg = try {
            val errJson = JSONObject(response.body)
            errJson.optString("message", errJson.optString("error", "Script generation failed (${response.code})"))
        } catch (e: java.lang.Exception) {
            "Script generation failed (${response.code})"
        }
        // Toasts must be shown on the main thread, hence the switch.
        withContext(Dispatchers.Main) {
            Toast.makeText(this@generate.activity, msg, Toast.LENGTH_LONG).show()
        }
        return null
    } catch (e: java.lang.Exception) {
        withContext(Dispatchers.Main) {
            Toast.makeText(this@generate.activity, "Network error: ${e.message}", Toast.LENGTH_SHORT).show()
        }
        return null
    }
}
