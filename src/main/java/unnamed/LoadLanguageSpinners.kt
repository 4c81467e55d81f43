/*
 * Fills the source and target language spinners, using a list fetched from the server when
 * possible and a built-in list otherwise. The fetch runs on the IO dispatcher, and the JSON is
 * parsed on the caller's context. Setting up the spinners then needs rootView and the host
 * activity. Both spinners get LanguageSpinnerAdapter instances coloured by the current night mode,
 * start on English and on no translation, and report changes through their listeners.
 */
package unnamed

import android.widget.Spinner
import com.velnebex.app.R
import com.velnebex.app.network.TranscriptResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun SubtitlePanel.loadLanguageSpinners() {
    var modelsResponse: TranscriptResponse? = null
    try {
        modelsResponse = withContext(Dispatchers.IO) {
            fetchLanguageList()
        }

        if (modelsResponse.code == 200) {
            val modelsJson = JSONObject(modelsResponse.body)

            // The languages array may sit under models, under data.models, under data, or at the
            // top level; for example {"data":{"models":{"languages":[...]}}} resolves to the inner
            // models object.
            val data = if (modelsJson.has("models")) {
                modelsJson.getJSONObject("models")
            } else if (modelsJson.has("data")) {
                val d = modelsJson.getJSONObject("data")
                if (d.has("models")) d.getJSONObject("models") else d
            } else modelsJson

            val langs = data.optJSONArray("languages")

            if (langs != null && langs.length() > 0) {
                // The list is built separately and assigned only after every entry parses, so an
                // entry missing code or name throws into the catch and leaves languages unchanged.
                val list = mutableListOf<LanguageItem>()
                for (i in 0 until langs.length()) {
                    val langObj = langs.getJSONObject(i)
                    list.add(LanguageItem(langObj.getString("code"), langObj.getString("name")))
                }
                languages = list
            }
        }
    } catch (e: Exception) {
        // Falls back to the built-in list below
    }

    // Fallback
    if (languages.isEmpty()) {
        // This runs when the fetch failed or returned a non-200 code or an empty array, and
        // languages was still empty.
        languages = listOf(
            LanguageItem("en", "English"),
            LanguageItem("my", "\u1019\u103c\u1014\u103a\u1019\u102c"),
            LanguageItem("th", "ไทย"),
            LanguageItem("ja", "日本語"),
            LanguageItem("ko", "한국어"),
            LanguageItem("zh", "中文"),
            LanguageItem("es", "Español"),
            LanguageItem("fr", "Français"),
            LanguageItem("de", "Deutsch"),
            LanguageItem("hi", "हिन्दी"),
            LanguageItem("id", "Indonesia"),
            LanguageItem("vi", "Tiếng Việt"),
            LanguageItem("ru", "Русский"),
            LanguageItem("ar", "العربية"),
            LanguageItem("pt", "Português"),
            LanguageItem("it", "Italiano"),
        )
    }

    // Set up the spinners
    val root = rootView ?: return
    val act = activity

    val srcSpinner = root.findViewById<Spinner>(R.id.sourceLangSpinner)!!
    val tgtSpinner = root.findViewById<Spinner>(R.id.targetLangSpinner)!!

    // A leading entry with an empty code lets position 0 stand for no translation, which matches
    // the defaults set below.
    val tgtList = listOf(LanguageItem("", "None (no translation)")) + languages

    // Any night-mode value other than yes, including undefined, is treated as light.
    val isLightTheme = (act.resources.configuration.uiMode and
        android.content.res.Configuration.UI_MODE_NIGHT_MASK) !=
        android.content.res.Configuration.UI_MODE_NIGHT_YES
    val bgColor = if (isLightTheme) android.graphics.Color.WHITE else android.graphics.Color.DKGRAY
    val textColor = if (isLightTheme) android.graphics.Color.BLACK else android.graphics.Color.WHITE
    val dropdownText = if (isLightTheme) android.graphics.Color.BLACK else android.graphics.Color.WHITE

    srcSpinner.adapter = LanguageSpinnerAdapter(languages, this, textColor, bgColor, dropdownText, act)
    tgtSpinner.adapter = LanguageSpinnerAdapter(tgtList, this, textColor, bgColor, dropdownText, act)

    val enIdx = languages.indexOfFirst { it.code == "en" }
    if (enIdx >= 0) srcSpinner.setSelection(enIdx)
    sourceLanguage = "en"
    tgtSpinner.setSelection(0)
    targetLanguage = ""

    srcSpinner.onItemSelectedListener = SourceLanguageListener(this)
    tgtSpinner.onItemSelectedListener = SpinnerSelectionListener(this, 4, tgtList)
}
