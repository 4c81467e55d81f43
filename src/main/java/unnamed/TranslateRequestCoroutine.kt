/*
 * Posts a translation request and turns the reply into a (job ID, translated text) pair. On
 * failure it shows a toast and returns null. A reply with a job ID is resolved by polling the
 * controller, while inline translated_text is used directly. Any exception shows the network-error
 * toast instead.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class TranslateRequestCoroutine(
    private val text: String,
    private val targetLang: String,
    private val translationController: TranslationController,
    private val style: String
) {
    suspend fun invoke(): Pair<String, String>? = try {
        text.take(50)
        val postResult = translationController.httpHelper.requestTranslation(text, targetLang, style)
        val code = postResult.code
        var result: Pair<String, String>? = null

        // Both 200 and 202 count as accepted; any other status falls through to the error toast.
        if (code == 200 || code == 202) {
            val responseJson = JSONObject(postResult.body)
            responseJson.optBoolean("success", false)
            val jobId = responseJson.optString("job_id", "")

            // A non-empty job_id takes precedence, and a result exists only if polling yields a
            // translation.
            if (jobId.isNotEmpty()) {
                val translation = translationController.pollTranslation(jobId)
                if (translation != null) {
                    result = Pair(jobId, translation)
                }
            } else if (responseJson.has("translated_text")) {
                val translation = responseJson.optString("translated_text", "")
                // Here job_id is missing or empty. When it is missing, the current
                // epoch-millisecond time becomes the ID.
                val id = responseJson.optString("job_id", System.currentTimeMillis().toString())
                if (translation.isNotEmpty()) {
                    result = Pair(id, translation)
                }
            }
        }

        if (result != null) {
            result
        } else {
            // No usable translation: report the server's message, if any
            val errorMsg = try {
                val json = JSONObject(postResult.body)
                // Prefers "message", then "error", then the generic text; an unparsable body also
                // gives the generic text.
                json.optString("message", json.optString("error", "Translation failed"))
            } catch (_: Exception) {
                "Translation failed"
            }
            // Toasts are shown on the main thread, so the call switches dispatchers first.
            withContext(Dispatchers.Main) {
                ShowErrorToastCoroutine(translationController, errorMsg).invoke()
            }
            null
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            ShowNetworkErrorCoroutine(translationController).invoke()
        }
        null
    }
}
