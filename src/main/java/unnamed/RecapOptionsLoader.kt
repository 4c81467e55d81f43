/*
 * Fetches the TTS model catalogue through the recap manager's API client on the IO dispatcher and
 * unwraps the models object from the response. It writes voices, upload limits, audio styles and
 * recap styles into shared RecapManager fields, then fills the language, style and tone spinners.
 * A network error returns before anything changes. A parse error stops at the failing step, so
 * fields set before it keep their new values and later fields and spinners keep their old ones.
 */
package unnamed

import android.util.Log
import android.widget.ArrayAdapter
import android.widget.Spinner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.HttpURLConnection

/**
 * Loads the TTS voices and recap options from the server and fills the recap spinners.
 */
class RecapOptionsLoader(
    private val recapManager: RecapManager,
    private val targetLangSpinner: Spinner?,
    private val styleSpinner: Spinner?,
    private val toneSpinner: Spinner?
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val apiResp = try {
        withContext(Dispatchers.IO) {
            recapManager.apiClient.fetchTtsModels()
        }
    } catch (e: Exception) {
        // Leaves every field and spinner untouched when the request itself throws.
        return
    }

    try {
        apiResp.code
        apiResp.body.take(2000)

        // Only HTTP 200 is parsed, and any other status skips all updates.
        if (apiResp.code == HttpURLConnection.HTTP_OK) {
            var obj = JSONObject(apiResp.body)
            obj.keys().asSequence().toList().toString()

            // Accepts these shapes: {"data":{"models":{...}}} resolves to the inner models,
            // {"data":{...}} without models resolves to data itself, {"models":{...}} resolves to
            // that object, and a top-level object with microsoft or gemini keys is used directly.
            if (obj.has("data")) {
                val data = obj.getJSONObject("data")
                data.keys().asSequence().toList().toString()
                obj = if (data.has("models")) data.getJSONObject("models") else data
            } else if (obj.has("models")) {
                obj = obj.getJSONObject("models")
            } else if (obj.has("microsoft") || obj.has("gemini")) {
                // obj is already the models object — use as-is
            } else {
                // Any other shape goes to the outer catch before any field is changed.
                throw Exception("Unknown API response format")
            }
            obj.keys().asSequence().toList().toString()

            // optJSONArray yields null for a missing key, so parseVoices receives null when a
            // provider has no list.
            recapManager.microsoftVoices = recapManager.parseVoices(obj.optJSONArray("microsoft"), "microsoft")
            recapManager.geminiVoices = recapManager.parseVoices(obj.optJSONArray("gemini"), "gemini")
            recapManager.microsoftVoices.size
            recapManager.geminiVoices.size

            // Falls back to 240 seconds and 100 MB when the keys are absent or not numeric.
            recapManager.maxVideoDurationSec = obj.optInt("video_duration_limit", 240)
            recapManager.maxVideoSizeMb = obj.optInt("video_size_limit_mb", 100)
            "Upload limits: ${recapManager.maxVideoDurationSec}s, ${recapManager.maxVideoSizeMb}MB"

            val langArr = obj.optJSONArray("languages")
            langArr?.length()

            if (langArr != null && langArr.length() > 0) {
                // Position 0 is the no-translation entry with an empty code, so with two server
                // languages the spinner shows three items and server entry i sits at position i +
                // 1.
                val languages = mutableListOf(Pair("", "No translation (original)"))
                for (i in 0 until langArr.length()) {
                    val lang = langArr.getJSONObject(i)
                    // getString throws on a missing code or name, which ends the method before the
                    // spinner is replaced.
                    languages.add(Pair(lang.getString("code"), lang.getString("name")))
                }
                targetLangSpinner?.adapter = ArrayAdapter(
                    recapManager.activity,
                    android.R.layout.simple_spinner_dropdown_item,
                    languages.map { it.second }
                )
                // The listener gets the same list, so a selected position maps back to its
                // language code.
                targetLangSpinner?.onItemSelectedListener = SpinnerSelectionListener(recapManager, 0, languages)
            } else {
                Log.e("RECAP", "❌ NO LANGUAGES FOUND!")
            }

            val stylesArr = obj.optJSONArray("styles")
            stylesArr?.length()
            if (stylesArr != null && stylesArr.length() > 0) {
                // Only the id of each style is kept, and a missing id throws and ends the update.
                recapManager.voiceModels = (0 until stylesArr.length()).map { stylesArr.getJSONObject(it).getString("id") }
                Log.d("RECAP", "Audio styles: ${recapManager.voiceModels}")
            } else {
                // A missing or empty styles array leaves a single "natural" style.
                recapManager.voiceModels = listOf("natural")
            }

            val recapStylesArr = obj.optJSONArray("recap_styles")
            recapStylesArr?.length()
            if (recapStylesArr != null && recapStylesArr.length() > 0) {
                // Recap styles keep id and display-name pairs, with a single recap entry as the
                // fallback.
                recapManager.voiceModelsCopy = (0 until recapStylesArr.length()).map {
                    val style = recapStylesArr.getJSONObject(it)
                    Pair(style.getString("id"), style.getString("name"))
                }
                Log.d("RECAP", "Recap styles: ${recapManager.voiceModelsCopy}")
            } else {
                recapManager.voiceModelsCopy = listOf(Pair("recap", "Movie Recap"))
            }

            if (styleSpinner != null && recapManager.voiceModels.isNotEmpty()) {
                // Only the first letter is capitalised, so "natural" is shown as "Natural".
                val displayStyles = recapManager.voiceModels.map { it.replaceFirstChar { c -> c.uppercase() } }
                styleSpinner.adapter = ArrayAdapter(recapManager.activity, android.R.layout.simple_spinner_dropdown_item, displayStyles)
                styleSpinner.onItemSelectedListener = StyleSelectionListener(recapManager, 0)
            }

            val tonesArr = obj.optJSONArray("tones")
            tonesArr?.length()
            if (tonesArr != null && toneSpinner != null && tonesArr.length() > 0) {
                // "Default" is prepended at position 0, so ["calm"] becomes Default and Calm.
                // Nothing changes when the tone list or the spinner is missing.
                val tones = mutableListOf("Default")
                for (i in 0 until tonesArr.length()) tones.add(tonesArr.getString(i))
                toneSpinner.adapter = ArrayAdapter(recapManager.activity, android.R.layout.simple_spinner_dropdown_item, tones.map { it.replaceFirstChar { c -> c.uppercase() } })
                tones.toString()
            }

        } else {
            "API Error: ${apiResp.code}"
        }
    } catch (e: Exception) {
        // Keep the current options when the response cannot be read
    }
  }
}
