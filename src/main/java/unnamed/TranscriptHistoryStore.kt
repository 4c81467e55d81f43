/*
 * Keeps the transcript history as one JSON array string in a private preferences file. load parses
 * that string back into items, and save(list) rewrites the whole array. save(item) loads the list,
 * replaces the item and saves it, so each single save rewrites the entire stored list.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.velnebex.app.models.TranscriptHistoryItem
import org.json.JSONArray
import org.json.JSONObject

/**
 * Transcript history kept on the device as one JSON array under "transcript_history_list".
 */
class TranscriptHistoryStore(context: Context) {

    @JvmField
    val prefs: SharedPreferences = context.getSharedPreferences("transcript_history", Context.MODE_PRIVATE)

    // The licence store whose headers the server history request carries
    @JvmField
    val session = AccountManager(context)

    /** A missing key or an unreadable list gives an empty list. */
    fun load(): List<TranscriptHistoryItem> {
        // With no stored value yet, the list is empty and nothing is parsed.
        val json = prefs.getString("transcript_history_list", null) ?: return emptyList()
        return try {
            // One bad entry makes the whole load return empty, not just that entry; a missing "id"
            // is enough, because getString requires it.
            val array = JSONArray(json)
            (0 until array.length()).map { i ->
                val obj = array.getJSONObject(i)
                // Missing optional fields fall back to defaults: fileName "", format "txt",
                // timestamp 0 and fileType "audio".
                TranscriptHistoryItem(
                    obj.getString("id"),
                    obj.optString("fileName", ""),
                    obj.optString("format", "txt"),
                    if (obj.isNull("text")) null else obj.optString("text"),
                    obj.optLong("timestamp", 0L),
                    obj.optString("fileType", "audio"),
                    if (obj.isNull("status")) null else obj.optString("status"),
                    if (obj.isNull("errorMessage")) null else obj.optString("errorMessage"),
                    if (obj.has("audioDurationSeconds")) obj.optDouble("audioDurationSeconds") else null
                )
            }
        } catch (e: Exception) {
            emptyList()
        }
    }

    fun save(items: List<TranscriptHistoryItem>) {
        val array = JSONArray()
        items.forEach { item ->
            array.put(JSONObject().apply {
                put("id", item.id)
                put("fileName", item.fileName)
                put("format", item.format)
                // Nulls are written as JSON null, and load checks isNull before optString so they
                // come back as null.
                put("text", item.text ?: JSONObject.NULL)
                put("timestamp", item.timestamp)
                put("fileType", item.fileType)
                put("status", item.status ?: JSONObject.NULL)
                put("errorMessage", item.errorMessage ?: JSONObject.NULL)
                // The field is omitted when it is null, and load uses has(), so a missing field
                // reads back as null.
                if (item.audioDurationSeconds != null) put("audioDurationSeconds", item.audioDurationSeconds)
            })
        }
        prefs.edit().putString("transcript_history_list", array.toString()).apply()
    }

    /** The item goes first; an earlier entry with its id is dropped. */
    fun save(item: TranscriptHistoryItem) {
        val items = load().toMutableList()
        items.removeAll { it.id == item.id }
        // The newest item goes first, so saving "b" into [a, b, c] gives [b, a, c].
        items.add(0, item)
        save(items)
    }
}
