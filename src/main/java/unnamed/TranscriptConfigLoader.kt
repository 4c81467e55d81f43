/*
 * Loads script-generation options from the server into a ScriptGenerator. The request runs on the
 * IO dispatcher. Each JSON array replaces the matching option list only when it is present and
 * non-empty, and cost and wallet values are set with defaults. The chips, spinners and cost text
 * are then rebuilt on the main dispatcher. A status other than 200, or any exception such as a
 * malformed body or an entry missing a required key, falls back to generator.populateOptions.
 * ScriptConfigLoader wraps the same call as a suspend lambda so it can be launched on a scope.
 */
package unnamed

import kotlin.Pair
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun loadScriptOptions(generator: ScriptGenerator) {
    try {
        val response = withContext(Dispatchers.IO) {
            generator.apiClient.fetchScriptOptions()
        }
        // Any status other than exactly 200, including other 2xx codes, falls back to
        // populateOptions and skips the UI setup below.
        if (response.code != 200) {
            response.code
            generator.populateOptions()
            return
        }
        val body = response.body
        val json = JSONObject(body)
        response.body.take(300)

        val minutes = json.optJSONArray("allowed_minutes")
        // A missing or empty array leaves the previous list in place; for example, allowed_minutes
        // [] keeps the existing minuteOptions.
        if (minutes != null && minutes.length() > 0) {
            val list = ArrayList<Double>()
            for (i in 0 until minutes.length()) {
                list.add(minutes.getDouble(i))
            }
            generator.minuteOptions = list
            generator.minuteOptions.toString()
        }

        val langs = json.optJSONArray("languages")
        if (langs != null && langs.length() > 0) {
            val list = ArrayList<Triple<String, String, Int>>()
            for (i in 0 until langs.length()) {
                val lang = langs.getJSONObject(i)
                val code = lang.getString("code")
                val name = lang.getString("name")
                // A language without chars_per_minute gets 160, so an entry with code "en" and
                // name "English" becomes Triple("en", "English", 160).
                val cpm = lang.optInt("chars_per_minute", 160)
                list.add(Triple(code, name, cpm))
            }
            generator.languageOptions = list
            generator.languageOptions.size
        }

        val styles = json.optJSONArray("styles")
        if (styles != null && styles.length() > 0) {
            val list = ArrayList<Pair<String, String>>()
            for (i in 0 until styles.length()) {
                val styleObj = styles.getJSONObject(i)
                val id = styleObj.getString("id")
                val name = styleObj.getString("name")
                list.add(Pair(id, name))
            }
            generator.styleOptions = list
            generator.styleOptions.size
        }

        val tones = json.optJSONArray("tones")
        if (tones != null && tones.length() > 0) {
            val list = ArrayList<Pair<String, String>>()
            for (i in 0 until tones.length()) {
                val toneObj = tones.getJSONObject(i)
                val id = toneObj.getString("id")
                val name = toneObj.getString("name")
                list.add(Pair(id, name))
            }
            generator.toneOptions = list
            generator.toneOptions.size
        }

        // costPerMinute is read from cost_per_minute_mmk, defaulting to 150; wallet balance
        // defaults to 0.
        generator.costPerMinute = json.optInt("cost_per_minute_mmk", 150)
        generator.walletBalance = json.optInt("wallet_balance_mmk", 0)
        json.optString("plan", "free")

        // UI setup runs only after every field has been assigned, so the setup methods see the
        // final lists and cost values together on the main dispatcher.
        withContext(Dispatchers.Main) {
            generator.setupMinuteChips()
            generator.setupLanguageSpinner()
            generator.setupStyleSpinner()
            generator.setupToneSpinner()
            generator.updateCostText()
        }

    } catch (e: Exception) {
        // An exception midway leaves any fields already assigned in place before populateOptions
        // runs.
        e.message
        generator.populateOptions()
    }
}

/** loadScriptOptions in the launchable form HomeMenuClickListener starts on the generator's scope. */
class ScriptConfigLoader(private val generator: ScriptGenerator) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) = loadScriptOptions(generator)
}
