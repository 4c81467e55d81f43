package unnamed

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import com.velnebex.app.models.TranslateHistoryItem
import org.json.JSONArray
import org.json.JSONObject

/**
 * The translation tool's local history: one JSON array under `translation_history_list`, newest
 * first, at most 100 entries. [settings] is the licence store the server history request reads.
 */
class DialogHelper(activity: Activity) {
    val prefs: SharedPreferences = activity.getSharedPreferences("translation_history", Context.MODE_PRIVATE)
    val settings = AccountManager(activity)

    /** A corrupt stored value reads as an empty history. */
    fun loadHistory(): List<TranslateHistoryItem> {
        // With no stored value the history is empty, and nothing is parsed.
        val stored = prefs.getString("translation_history_list", null) ?: return emptyList()
        return try {
            val array = JSONArray(stored)
            (0 until array.length()).map { i ->
                val o = array.getJSONObject(i)
                // Missing fields take defaults: style natural, status completed, timestamp 0. id
                // is required, so one entry without it makes the whole history read as empty.
                TranslateHistoryItem(
                    id = o.getString("id"),
                    sourceText = o.optString("text", ""),
                    translatedText = o.optString("translated_text", null),
                    targetLang = o.optString("target_lang", ""),
                    targetLangName = o.optString("target_lang_name", ""),
                    style = o.optString("style", "natural"),
                    timestamp = o.optLong("timestamp", 0L),
                    status = o.optString("status", "completed"),
                    errorMessage = o.optString("error_message", null)
                )
            }
        } catch (e: Exception) {
            emptyList()
        }
    }

    fun saveHistory(items: List<TranslateHistoryItem>) {
        val array = JSONArray()
        // Only the first 100 items are written, so anything past them is lost on every save.
        for (item in items.take(100)) {
            array.put(JSONObject().apply {
                put("id", item.id)
                put("text", item.sourceText)
                // Nulls are stored as empty strings, so a null translatedText or errorMessage
                // reads back as "" rather than null.
                put("translated_text", item.translatedText ?: "")
                put("target_lang", item.targetLang)
                put("target_lang_name", item.targetLangName)
                put("style", item.style)
                put("timestamp", item.timestamp)
                put("status", item.status ?: "completed")
                put("error_message", item.errorMessage ?: "")
            })
        }
        // apply writes to disk in the background, but a loadHistory right after already sees the
        // new list.
        prefs.edit().putString("translation_history_list", array.toString()).apply()
    }

    /** A new entry goes to the front; an entry with the same id is replaced in place. */
    fun addHistoryItem(item: TranslateHistoryItem) {
        val items = loadHistory().toMutableList()
        val index = items.indexOfFirst { it.id == item.id }
        // A replaced entry keeps its old position, even when its timestamp is newer.
        if (index >= 0) items[index] = item else items.add(0, item)
        saveHistory(items)
    }

    /** Server entries win on a shared id; local-only entries are kept; newest first. */
    fun onHistoryLoaded(remote: List<TranslateHistoryItem>) {
        val remoteIds = remote.map { it.id }.toHashSet()
        // Example: remote ids {a, b} and local ids {b, c} give a, b (the server's), c before
        // sorting.
        val merged = remote + loadHistory().filter { it.id !in remoteIds }
        // The merge is sorted before saving, so the 100-entry cap keeps the newest, not the first
        // listed.
        saveHistory(merged.sortedByDescending { it.timestamp })
    }

    /** What the history shows when the server cannot be reached. */
    fun fallbackList(): List<TranslateHistoryItem> = loadHistory()
}
