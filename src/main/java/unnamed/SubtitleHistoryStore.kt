package unnamed

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import com.velnebex.app.models.SubtitleHistoryItem
import org.json.JSONArray

/**
 * Subtitle history kept on the device as one JSON array under "items"; SubtitleJobPoller writes it.
 */
class SubtitleHistoryStore(activity: Activity) {

    @JvmField
    val prefs: SharedPreferences = activity.getSharedPreferences("subtitle_history", Context.MODE_PRIVATE)

    /**
     * A missing key or an unreadable array gives an empty list.
     */
    fun loadItems(): List<SubtitleHistoryItem> {
        val json = prefs.getString("items", null) ?: return emptyList()
        return try {
            val array = JSONArray(json)
            (0 until array.length()).map { i ->
                val obj = array.getJSONObject(i)
                SubtitleHistoryItem(
                    id = obj.getString("id"),
                    fileName = obj.optString("fileName", ""),
                    sourceLang = obj.optString("sourceLang", ""),
                    targetLang = obj.optString("targetLang", ""),
                    srtOriginal = obj.optString("srtOriginal", ""),
                    srtTranslated = obj.optString("srtTranslated", ""),
                    timestamp = obj.optLong("timestamp", 0L),
                    fileType = obj.optString("fileType", "video")
                )
            }
        } catch (e: Exception) {
            emptyList()
        }
    }
}
