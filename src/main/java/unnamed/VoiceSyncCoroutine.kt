/*
 * Synchronizes the TTS panel's voice catalog. It shows progress, fetches models on the IO
 * dispatcher and, on a 200 response, parses Microsoft and Gemini voices, tones, styles and
 * languages into the panel. The selection is reset to no voice and English before the spinners are
 * refilled. Progress is cleared on every path, and an exception also shows a failure toast.
 */
package unnamed

import kotlin.Pair
import android.widget.Toast
import com.velnebex.app.models.VoiceModel
import com.velnebex.app.network.TranscriptResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class VoiceSyncCoroutine(private val tts: TtsPanel) : suspend (CoroutineScope) -> Unit {
    /**
     * Invoking this as a coroutine block just delegates to run and does not use the scope.
     */
    override suspend fun invoke(p1: CoroutineScope) = run()

    suspend fun run() {
        try {
            tts.setProgress("Syncing voices...", true)

            // Fetch on the IO dispatcher for the network call
            val response: TranscriptResponse = withContext(Dispatchers.IO) {
                VoiceFetchCoroutine(tts).run()
            }
            
            // Non-200 responses skip all parsing and leave the panel's lists unchanged before
            // progress is cleared.
            if (response.code == 200) {
                var json = JSONObject(response.body)
                // Accepts either a top-level object or one nested under models; the nested object
                // replaces json for all later lookups.
                if (json.has("models")) {
                    json = json.getJSONObject("models")
                }
                json.toString().take(500)

                // --- Microsoft voices ---
                val microsoftArray = json.optJSONArray("microsoft") ?: JSONArray()
                // A missing microsoft array becomes empty, yielding an empty voice list; id, name
                // and language are required, so an entry lacking one throws and aborts the whole
                // sync into the catch.
                val microsoftVoices = (0 until microsoftArray.length()).map { i ->
                    val obj = microsoftArray.getJSONObject(i)
                    // supported_languages stays null when absent rather than becoming an empty
                    // list.
                    val sla = obj.optJSONArray("supported_languages")
                    VoiceModel(
                        id = obj.getString("id"),
                        name = obj.getString("name"),
                        language = obj.getString("language"),
                        provider = "microsoft",
                        tones = null,
                        previewUrl = obj.optString("preview_url", null),
                        supportedLanguages = sla?.let { arr -> (0 until arr.length()).map { j -> arr.getString(j) } }
                    )
                }
                tts.microsoftVoices = microsoftVoices

                // --- Gemini voices ---
                val geminiArray = json.optJSONArray("gemini") ?: JSONArray()
                // Gemini entries need only id and name; language defaults to en and tones stay
                // null when absent.
                val geminiVoices = (0 until geminiArray.length()).map { i ->
                    val obj = geminiArray.getJSONObject(i)
                    val tonesArr = obj.optJSONArray("tones")
                    VoiceModel(
                        id = obj.getString("id"),
                        name = obj.getString("name"),
                        language = obj.optString("language", "en"),
                        provider = "gemini",
                        tones = tonesArr?.let { arr -> (0 until arr.length()).map { j -> arr.getString(j) } },
                        previewUrl = obj.optString("preview_url", null)
                    )
                }
                tts.geminiVoices = geminiVoices

                // Reset the current selection
                tts.voiceId = ""
                tts.languageCode = "en"    // Default to English
                tts.setVoiceLabel("Select Voice")

                // Tone values double as keys, and labels capitalize only the first character, so
                // calm becomes the pair calm to Calm.
                val tonesArray = json.optJSONArray("tones")
                // Without a tones array the panel keeps its previous tone list and spinner.
                if (tonesArray != null) {
                    val defaultTones = (0 until tonesArray.length()).map { i ->
                        val value = tonesArray.getString(i)
                        val label = value.replaceFirstChar { it.uppercase() }
                        value to label
                    }
                    tts.toneList = defaultTones
                    tts.populateToneSpinner()
                }

                val stylesArray = json.optJSONArray("styles")
                if (stylesArray != null) {
                    val styles = (0 until stylesArray.length()).map { i ->
                        val obj = stylesArray.getJSONObject(i)
                        obj.getString("id") to obj.getString("name")
                    }
                    tts.styleList = styles
                    tts.populateStyleSpinner()
                }

                val languagesArray = json.optJSONArray("languages")
                // An empty or missing languages array leaves the language spinner untouched;
                // otherwise the list starts with an empty-code None option, so two entries yield
                // three choices.
                if (languagesArray != null && languagesArray.length() > 0) {
                    val languages = mutableListOf<Pair<String, String>>()
                    languages.add("" to "None (Original)") // Default option
                    for (i in 0 until languagesArray.length()) {
                        val obj = languagesArray.getJSONObject(i)
                        val code = obj.getString("code")
                        val name = obj.getString("name")
                        languages.add(code to name)
                    }
                    tts.populateLanguageSpinner(languages)
                }
            }
            // Runs after both the success and the non-200 paths, clearing the progress indicator.
            tts.setProgress()
        } catch (e: Exception) {
            tts.setProgress()
            Toast.makeText(tts.activity, "Failed to sync voices", Toast.LENGTH_SHORT).show()
        }
    }
}
