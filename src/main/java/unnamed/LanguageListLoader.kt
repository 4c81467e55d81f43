/*
 * Loads the TTS language list through the host's client on the IO dispatcher and stores it on the
 * host as LanguageOption entries. Whenever the request returns a non-200 code, throws, or yields
 * no "languages" array or an empty one, the host's fallback languages are applied instead.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class LanguageListLoader(private val controller: AudioExtractorHost) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val response = withContext(Dispatchers.IO) {
                controller.client.fetchTtsModels()
            }
            if (response.code != 200) {
                controller.useFallbackLanguages()
                return
            }
            val root = JSONObject(response.body)
            // The languages may sit under "models", "data.models" or "data", or directly in the root
            val modelsObj = if (root.has("models")) root.getJSONObject("models") else if (root.has("data")) {
                val dataObj = root.getJSONObject("data")
                if (dataObj.has("models")) dataObj.getJSONObject("models") else dataObj
            } else root
            val languages = modelsObj.optJSONArray("languages")
            // A missing or empty array is treated the same as a failed request and falls through
            // to the fallback.
            if (languages != null && languages.length() > 0) {
                // Entries that are not JSON objects are dropped, and a missing code or name
                // becomes an empty string rather than skipping the entry.
                controller.languages = (0 until languages.length()).mapNotNull { index ->
                    val entry = languages.optJSONObject(index) ?: return@mapNotNull null
                    LanguageOption(
                        code = entry.optString("code", ""),
                        name = entry.optString("name", "")
                    )
                }
                // Returning here keeps the loaded list from being replaced by the fallback below.
                return
            }
            controller.useFallbackLanguages()
        } catch (error: Exception) {
            controller.useFallbackLanguages()
        }
    }
}
