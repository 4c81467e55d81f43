/*
 * Builds and drives a script-generation screen. populateOptions fills the language, style and tone
 * lists, then wires minute chips and spinners inside rootView, so each pick writes the shared
 * fields minutes, targetLanguage, style and tone and refreshes the cost and character-estimate
 * texts. pollScriptStatus checks a job once a second through ScriptFetcher on the IO dispatcher
 * and switches to Main for progress and button updates. History is one JSON array under key
 * "items" in the "script_history" preferences, and loadHistory, saveHistoryItem and
 * removeHistoryItem read and rewrite that whole array. rootView must be assigned before the setup
 * methods run, since every view lookup silently does nothing while it is null.
 */
package unnamed

import kotlin.Pair
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import com.velnebex.app.R
import com.velnebex.app.models.ScriptHistoryItem
import com.velnebex.app.network.TranscriptResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Script generation screen: option pickers, cost display, status polling and local history.
 */
class ScriptGenerator(
    val activity: Activity,
    contentFrame: ViewGroup,
    val listener: () -> Unit
) {
    /**
     * Every view lookup in this class goes through a safe call on this field, so UI methods have
     * no effect until it is set.
     */
    @JvmField var rootView: View? = null
    /**
     * Only displayed by updateCostText; nothing here compares it with the cost.
     */
    var walletBalance = 0

    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the others, and Main makes
     * launched work start on the UI thread.
     */
    @JvmField val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    val apiClient = HttpRequestHelper(activity, 2)

    val walletClient = AccountManager(activity)
    /**
     * These defaults equal the first entry of each list built by populateOptions, so the state
     * agrees with each spinner's initial position before any selection event arrives.
     */
    var scriptText: String = ""
    var minutes: Double = 1.0
    var targetLanguage: String = "my"
    var style: String = "spoken_narrative"
    var tone: String = "professional"

    var minuteOptions: List<Double> = listOf(1.0, 1.5, 2.0, 3.0)
    /**
     * Each Triple holds the language code, the display label and the characters-per-minute figure
     * read by updateCharEstimate.
     */
    var languageOptions: List<Triple<String, String, Int>> = emptyList()
    var styleOptions: List<Pair<String, String>> = emptyList()
    var toneOptions: List<Pair<String, String>> = emptyList()
    var costPerMinute: Int = 150

    /**
     * Rewrites the stored array without every entry whose id matches. An unknown id stores the
     * list unchanged, and if the stored JSON fails to parse, loadHistory yields an empty list, so
     * an empty array is written.
     */
    fun removeHistoryItem(id: String) {
        val remaining = loadHistory().filter { it.id != id }
        val array = JSONArray()
        for (item in remaining) {
            array.put(historyItemToJson(item))
        }
        activity.getSharedPreferences("script_history", Context.MODE_PRIVATE).edit()
            .putString("items", array.toString()).apply()
    }

    /**
     * Polls the job status once per second, up to 90 times.
     * Returns the script text and its character count once completed, or null on failure or timeout.
     */
    suspend fun pollScriptStatus(jobId: String): Pair<String, Int>? {
        // The delay comes before each fetch, so the first check happens after one second and a
        // timeout takes at least 90 seconds.
        for (attempt in 1..90) {
            delay(1000L)
            try {
                // The fetch is a blocking call, so it runs on the IO dispatcher.
                val response: TranscriptResponse = withContext(Dispatchers.IO) {
                    ScriptFetcher(this@ScriptGenerator, jobId).fetch()
                }
                // A non-200 response is not treated as failure; the loop simply moves on to the
                // next attempt.
                if (response.code == 200) {
                    val json = JSONObject(response.body)
                    // A missing or unrecognised status changes nothing and the polling continues.
                    when (json.optString("status", "")) {
                        "completed" -> {
                            val scriptText = json.optString("script_text", "")
                            // When the server omits output_chars, the script's own length is used
                            // instead.
                            val outputChars = json.optInt("output_chars", scriptText.length)
                            return Pair(scriptText, outputChars)
                        }
                        "failed" -> {
                            // Prefers "message", then "error", then the fixed text.
                            val message = json.optString(
                                "message",
                                json.optString("error", "Script generation failed")
                            )
                            // UI work is switched to Main explicitly because this function may run
                            // on any dispatcher. The completed branch resets nothing, so after
                            // success the caller must restore the button and progress.
                            withContext(Dispatchers.Main) {
                                setProgress("", false)
                                resetGenerateButton()
                                Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
                            }
                            return null
                        }
                        "processing" -> {
                            val progress = json.optString("progress", "")
                            withContext(Dispatchers.Main) {
                                setProgress(progress, true)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Any exception in one poll, such as a network or JSON error, is logged and uses
                // up that attempt without stopping the loop.
                Log.w("ScriptService", "\u26a0\ufe0f Poll #" + attempt + " error: " + e.message)
            }
        }
        // Timeout path: hides the progress and re-enables the button, but shows no toast.
        withContext(Dispatchers.Main) {
            setProgress("", false)
            resetGenerateButton()
        }
        return null
    }

    /**
     * Upserts by id. A known id is replaced in place and a new one is put at the front. Because
     * loadHistory returns newest first, the take(100) cap drops the oldest: with 100 stored and
     * one new item, 101 entries shrink back to 100.
     */
    fun saveHistoryItem(item: ScriptHistoryItem) {
        val items = loadHistory().toMutableList()
        val index = items.indexOfFirst { it.id == item.id }
        if (index >= 0) {
            items[index] = item
        } else {
            items.add(0, item)
        }
        val array = JSONArray()
        for (entry in items.take(100)) {
            array.put(historyItemToJson(entry))
        }
        activity.getSharedPreferences("script_history", Context.MODE_PRIVATE).edit()
            .putString("items", array.toString()).apply()
    }

    /**
     * The lists must be assigned before the setup calls, because each setup method reads them;
     * updateCostText runs last so it sees the reset minutes.
     */
    fun populateOptions() {
        minuteOptions = listOf(1.0, 1.5, 2.0, 3.0)
        languageOptions = listOf(
            Triple("my", "Burmese (\u1019\u103c\u1014\u103a\u1019\u102c)", 160),
            Triple("en", "English", 900),
            Triple("th", "Thai (\u0e44\u0e17\u0e22)", 200),
            Triple("ja", "Japanese (\u65e5\u672c\u8a9e)", 350),
            Triple("zh", "Chinese (\u4e2d\u6587)", 250),
            Triple("ko", "Korean (\ud55c\uad6d\uc5b4)", 350)
        )
        styleOptions = listOf(
            Pair("spoken_narrative", "Documentary Voiceover"),
            Pair("conversational_story", "Conversational Storytelling"),
            Pair("social_influencer", "Influencer / Vlogger"),
            Pair("breaking_news", "Breaking News Reporter")
        )
        toneOptions = listOf(
            Pair("professional", "Professional"),
            Pair("happy", "Happy"),
            Pair("excited", "Excited"),
            Pair("sad", "Sad"),
            Pair("angry", "Angry/Intense")
        )
        costPerMinute = 150
        setupMinuteChips()
        setupLanguageSpinner()
        setupStyleSpinner()
        setupToneSpinner()
        updateCostText()
    }

    /**
     * Stored order is not relied on; entries are sorted newest first by timestamp on every load. A
     * parse error in any single entry discards the whole list.
     */
    fun loadHistory(): List<ScriptHistoryItem> {
        val stored = activity.getSharedPreferences("script_history", Context.MODE_PRIVATE)
            .getString("items", null) ?: return emptyList()
        return try {
            val array = JSONArray(stored)
            (0 until array.length())
                .map { jsonToHistoryItem(array.getJSONObject(it)) }
                .sortedByDescending { it.timestamp }
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Expects the button's second child to be the label TextView; otherwise the cast gives null
     * and only the enabled state changes.
     */
    fun resetGenerateButton() {
        val button = rootView?.findViewById<LinearLayout>(R.id.generateScriptBtn)
        button?.isEnabled = true
        (button?.getChildAt(1) as? TextView)?.text = "Generate Script"
    }

    /**
     * Rebuilds every chip on each call. The first chip is styled as selected, and minutes is set
     * to the first option so the state matches it.
     */
    fun setupMinuteChips() {
        val container = rootView?.findViewById<LinearLayout>(R.id.minuteChipsContainer) ?: return
        container.removeAllViews()
        minuteOptions.forEachIndexed { index, minute ->
            val chip = TextView(activity).apply {
                // Whole values drop the decimal, so 2.0 shows "2" while 1.5 shows "1.5".
                text = if (minute == minute.toLong().toDouble()) "${minute.toLong()}" else "$minute"
                textSize = 13f
                setTextColor(if (index == 0) Color.WHITE else Color.parseColor("#B0B0B0"))
                setBackgroundResource(if (index == 0) R.drawable.chip_selected_background else R.drawable.chip_unselected_background)
                gravity = Gravity.CENTER
                setPadding(24, 8, 24, 8)
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply { marginEnd = 8 }
            }
            // Resets every child to unselected styling before marking this chip, so exactly one
            // chip looks selected.
            chip.setOnClickListener {
                for (i in 0 until container.childCount) {
                    val child = container.getChildAt(i) as? TextView
                    child?.setTextColor(Color.parseColor("#B0B0B0"))
                    child?.setBackgroundResource(R.drawable.chip_unselected_background)
                }
                chip.setTextColor(Color.WHITE)
                chip.setBackgroundResource(R.drawable.chip_selected_background)
                // The chip's own option value is captured in the lambda, so minutes changes only
                // here or in the setup reset below.
                minutes = minute
                updateCostText()
                updateCharEstimate()
            }
            container.addView(chip)
        }
        // An empty option list falls back to one minute.
        minutes = minuteOptions.firstOrNull() ?: 1.0
    }

    fun setupLanguageSpinner() {
        val spinner = rootView?.findViewById<Spinner>(R.id.scriptLanguageSpinner)
        spinner?.let {
            if (languageOptions.isNotEmpty()) {
                // The spinner shows the display labels in list order, so a selected position
                // indexes straight back into languageOptions.
                it.adapter = ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, languageOptions.map { lang -> lang.second })
                it.onItemSelectedListener = object : android.widget.AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: android.widget.AdapterView<*>?, view: View?, pos: Int, id: Long) {
                        // A position outside the list falls back to "my".
                        targetLanguage = languageOptions.getOrNull(pos)?.first ?: "my"
                        updateCharEstimate()
                    }
                    override fun onNothingSelected(parent: android.widget.AdapterView<*>?) {}
                }
                if (languageOptions.isNotEmpty()) {
                    // Matches the spinner's default first position, so the estimate uses the right
                    // language before any selection event.
                    targetLanguage = languageOptions[0].first
                }
            }
        }
    }

    /**
     * Unlike the language spinner, this does not set style itself; it relies on the field default
     * or the selection callback.
     */
    fun setupStyleSpinner() {
        val spinner = rootView?.findViewById<Spinner>(R.id.scriptStyleSpinner)
        spinner?.let {
            if (styleOptions.isNotEmpty()) {
                it.adapter = ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, styleOptions.map { s -> s.second })
                it.onItemSelectedListener = object : android.widget.AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: android.widget.AdapterView<*>?, view: View?, pos: Int, id: Long) {
                        style = styleOptions.getOrNull(pos)?.first ?: "spoken_narrative"
                    }
                    override fun onNothingSelected(parent: android.widget.AdapterView<*>?) {}
                }
            }
        }
    }

    fun setupToneSpinner() {
        val spinner = rootView?.findViewById<Spinner>(R.id.scriptToneSpinner)
        spinner?.let {
            if (toneOptions.isNotEmpty()) {
                it.adapter = ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, toneOptions.map { s -> s.second })
                it.onItemSelectedListener = object : android.widget.AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: android.widget.AdapterView<*>?, view: View?, pos: Int, id: Long) {
                        tone = toneOptions.getOrNull(pos)?.first ?: "professional"
                    }
                    override fun onNothingSelected(parent: android.widget.AdapterView<*>?) {}
                }
            }
        }
    }

    fun updateCharEstimate() {
        val estimateText = rootView?.findViewById<TextView>(R.id.scriptCharEstimate) ?: return
        // Unknown codes use 160 characters per minute. Example: English at 900 and 1.5 minutes
        // gives "~1350 characters estimated".
        val perMinute = languageOptions.firstOrNull { it.first == targetLanguage }?.third ?: 160
        estimateText.text = "~" + (minutes * perMinute).toInt() + " characters estimated"
    }

    fun updateCostText() {
        val costText = rootView?.findViewById<TextView>(R.id.scriptCostText) ?: return
        // If either view is missing, neither text is updated.
        val walletText = rootView?.findViewById<TextView>(R.id.scriptWalletBalance) ?: return
        // Cost depends only on minutes and costPerMinute, not on the language. With the default
        // 150 and 1.5 minutes, the cost shows "225 MMK".
        costText.text = "${(minutes * costPerMinute).toInt()} MMK"
        walletText.text = "Wallet: $walletBalance MMK"
    }

    /**
     * Hidden views use GONE so they take no space; the message is still written when hiding, and
     * callers pass "" then.
     */
    fun setProgress(message: String, visible: Boolean) {
        rootView?.findViewById<ProgressBar>(R.id.scriptProgress)?.visibility = if (visible) View.VISIBLE else View.GONE
        rootView?.findViewById<TextView>(R.id.scriptProgressText)?.let {
            it.visibility = if (visible) View.VISIBLE else View.GONE
            it.text = message
        }
    }

    /**
     * Nullable fields are written with defaults so every key is always present. A null error
     * message is stored as "" and reads back as "" rather than null.
     */
    fun historyItemToJson(item: ScriptHistoryItem): JSONObject {
        return JSONObject().apply {
            put("id", item.id)
            put("topic", item.topic)
            put("script_text", item.scriptText ?: "")
            put("minutes", item.minutes)
            put("target_language", item.targetLanguage)
            put("target_language_name", item.targetLanguageName)
            put("style", item.style)
            put("style_name", item.styleName)
            put("tone", item.tone)
            put("tone_name", item.toneName)
            put("timestamp", item.timestamp)
            put("status", item.status ?: "completed")
            put("output_chars", item.outputChars ?: 0)
            put("error_message", item.errorMessage ?: "")
        }
    }

    /**
     * Missing keys get defaults. A missing timestamp becomes the current time, which puts that
     * entry first after loadHistory sorts. A null fallback for optString applies only when the key
     * is absent.
     */
    fun jsonToHistoryItem(json: JSONObject): ScriptHistoryItem {
        return ScriptHistoryItem(
            id = json.optString("id", ""),
            topic = json.optString("topic", ""),
            scriptText = json.optString("script_text", null),
            minutes = json.optDouble("minutes", 0.0),
            targetLanguage = json.optString("target_language", ""),
            targetLanguageName = json.optString("target_language_name", ""),
            style = json.optString("style", ""),
            styleName = json.optString("style_name", ""),
            tone = json.optString("tone", ""),
            toneName = json.optString("tone_name", ""),
            timestamp = json.optLong("timestamp", System.currentTimeMillis()),
            status = json.optString("status", "completed"),
            outputChars = json.optInt("output_chars", 0),
            errorMessage = json.optString("error_message", null)
        )
    }

    /** Rebinds the open history dialog's list from local storage after a removal or a clear. */
    suspend fun reloadHistory(dialogView: View) {
        // Reading preferences happens on the caller's dispatcher; only the view work is moved to
        // Main.
        val items = loadHistory()
        withContext(Dispatchers.Main) {
            // The non-null assertions throw if the dialog layout lacks these ids.
            val rv = dialogView.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.historyRecyclerView)!!
            val emptyText = dialogView.findViewById<TextView>(R.id.historyEmptyText)!!
            rv.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
            emptyText.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            // A new adapter is built on every reload. One callback fills the screen from the
            // chosen item, and the other deletes it through HistoryListUpdater, which is given
            // dialogView.
            rv.adapter = HistoryAdapter(items,
                { HistoryListUpdater.fillFromHistoryItem(this@ScriptGenerator, it as ScriptHistoryItem) },
                { HistoryListUpdater.deleteHistoryItem(this@ScriptGenerator, dialogView, it as ScriptHistoryItem) }, 0)
        }
    }

}
