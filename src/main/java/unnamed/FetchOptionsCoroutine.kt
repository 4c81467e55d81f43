/*
 * Loads target languages and speaking styles from the server into a TranslationController, falling
 * back to built-in lists. run fetches the response on the IO dispatcher through
 * ReloadVoicesCoroutine and parses its body as JSON. Each non-empty array replaces the matching
 * controller list, followed by that list's populate call. Any exception, from the request or from
 * parsing, replaces both lists with the built-in ones and populates both. A non-200 response or
 * missing arrays leave the controller unchanged.
 */
package unnamed

import com.velnebex.app.network.TranscriptResponse
import java.util.Objects
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class FetchOptionsCoroutine(private val controller: TranslationController) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is ignored; invoking the object just runs run().
     */
    override suspend fun invoke(p1: CoroutineScope) = run()

    /** Loads languages and styles from the server, with built-in lists when loading fails */
    suspend fun run() {
        try {
            val response = withContext(Dispatchers.IO) {
                ReloadVoicesCoroutine(controller).run()
            }
            // Only status 200 is parsed; any other code falls through without using the built-in
            // lists.
            if (response.code == 200) {
                val json = JSONObject(response.body)

                // The lists may be nested in a "models" object
                val models = if (json.has("models")) json.getJSONObject("models") else json
                Objects.toString(models.keys().asSequence().toList())

                // Languages offered by the server
                val languages = models.optJSONArray("languages")
                // A missing or empty array keeps whatever languages the controller already holds.
                if (languages != null && languages.length() > 0) {
                    controller.targetLanguages = (0 until languages.length()).map { i ->
                        val obj = languages.getJSONObject(i)
                        // getString throws if an entry lacks "code" or "name", so the catch then
                        // overwrites both lists, including any set from the server just before.
                        obj.getString("code") to obj.getString("name")
                    }
                    controller.targetLanguages.size
                    controller.populateTargetLanguages()
                }

                // Styles offered by the server
                val styles = models.optJSONArray("styles")
                if (styles != null && styles.length() > 0) {
                    // Style entries need "id" and "name" strings, with the same throw-to-fallback
                    // behaviour as languages.
                    controller.styles = (0 until styles.length()).map { i ->
                        val obj = styles.getJSONObject(i)
                        obj.getString("id") to obj.getString("name")
                    }
                    controller.styles.size
                    controller.populateStyles()
                }
            }
        } catch (e: Exception) {
            e.message

            // Use built-in lists when loading fails
            controller.targetLanguages = listOf(
                "es" to "Español (Spanish)",
                "fr" to "Français (French)",
                "de" to "Deutsch (German)",
                "ja" to "日本語 (Japanese)",
                "ko" to "한국어 (Korean)",
                "zh" to "中文 (Chinese)",
                "ar" to "العربية (Arabic)",
                "my" to "မြန်မာ (Burmese)",
                "th" to "ไทย (Thai)",
                "vi" to "Tiếng Việt (Vietnamese)",
                "en" to "English",
            )
            controller.styles = listOf(
                "natural" to "Natural",
                "formal" to "Formal",
                "casual" to "Casual",
            )
            controller.populateTargetLanguages()
            controller.populateStyles()
        }
    }
}

/**
 * Thin wrapper over the controller's httpHelper call; the caller above moves it onto
 * Dispatchers.IO.
 */
class ReloadVoicesCoroutine(private val controller: TranslationController) {
    suspend fun run(): TranscriptResponse {
        return controller.httpHelper.fetchTtsModels()
    }
}
