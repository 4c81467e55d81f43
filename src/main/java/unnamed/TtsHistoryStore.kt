/*
 * Keeps text-to-speech history as one JSON array string in private shared preferences, and fetches
 * recap history from a server. loadHistory and saveHistory convert between that string and a list
 * of items. upsertItem loads the whole list, changes it and writes all of it back.
 * fetchRecapHistory makes a blocking HTTP GET, so on Android it must run off the main thread. It
 * maps the server's snake_case fields onto the same item type but does not store them.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import com.velnebex.app.models.TtsHistoryItem
import com.velnebex.app.network.ApiConfig
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONObject

class TtsHistoryStore(activity: Activity) {

    /**
     * Holds the entire history under the single key tts_history_list.
     */
    val preferences = activity.getSharedPreferences("tts_history", Context.MODE_PRIVATE)
    val deviceIdentity = AccountManager(activity)

    fun loadHistory(): List<TtsHistoryItem> {
        // With nothing saved, this returns an empty list rather than failing.
        val jsonString = preferences.getString("tts_history_list", null) ?: return emptyList()
        val historyList = mutableListOf<TtsHistoryItem>()
        
        // A malformed array, or any entry missing id, text, model, voiceName, language or
        // timestamp, discards the whole list and returns empty, not just that entry.
        try {
            val array = JSONArray(jsonString)
            for (i in 0 until array.length()) {
                val obj = array.getJSONObject(i)
                // Optional fields fall back to defaults: speed 1.0, status "completed", and null
                // for tone, audioPath, errorMessage and recapStyle.
                historyList.add(
                    TtsHistoryItem(
                        id = obj.getString("id"),
                        text = obj.getString("text"),
                        model = obj.getString("model"),
                        voiceName = obj.getString("voiceName"),
                        language = obj.getString("language"),
                        tone = obj.optString("tone", null),
                        speed = obj.optDouble("speed", 1.0).toFloat(),
                        audioPath = obj.optString("audioPath", null),
                        timestamp = obj.getLong("timestamp"),
                        status = obj.optString("status", "completed"),
                        errorMessage = obj.optString("errorMessage", null),
                        recapStyle = obj.optString("recapStyle", null)
                    )
                )
            }
        } catch (e: Exception) {
            return emptyList()
        }
        return historyList
    }

    fun saveHistory(history: List<TtsHistoryItem>) {
        // Builds the whole array anew each call, so the stored list is replaced, not merged.
        val array = JSONArray()
        history.forEach { item ->
            val obj = JSONObject().apply {
                put("id", item.id)
                put("text", item.text)
                put("model", item.model)
                put("voiceName", item.voiceName)
                put("language", item.language)
                put("tone", item.tone)
                put("speed", item.speed.toDouble())
                put("audioPath", item.audioPath)
                put("timestamp", item.timestamp)
                // A null status is written as "completed", matching the load default. A null
                // errorMessage is written as an empty string, so it loads back as "" rather than
                // null.
                put("status", item.status ?: "completed")
                put("errorMessage", item.errorMessage ?: "")
                // recapStyle is omitted when null, so loading falls back to null.
                if (item.recapStyle != null) {
                    put("recapStyle", item.recapStyle)
                }
            }
            array.put(obj)
        }
        // apply() updates the in-memory preferences at once and writes to disk later, so a
        // following loadHistory already sees this list.
        preferences.edit().putString("tts_history_list", array.toString()).apply()
    }

    fun upsertItem(item: TtsHistoryItem) {
        val history = loadHistory().toMutableList()
        
        // An existing id is replaced where it sits. A new id goes to the front, so new entries
        // keep the list newest-first.
        val existingIndex = history.indexOfFirst { it.id == item.id }
        if (existingIndex >= 0) {
            history[existingIndex] = item
        } else {
            history.add(0, item)
        }

        // Keep at most 100 items
        if (history.size > 100) {
            // Clearing this view removes elements from history itself. For example, 100 stored
            // items plus a new one give 101, and subList(100, 101) drops the last, oldest entry.
            val toRemove = history.subList(100, history.size)
            toRemove.clear()
        }
        
        saveHistory(history)
    }

    /**
     * Returns empty on a non-200 response, a network failure or a parse error, so callers cannot
     * tell a failure from no history.
     */
    fun fetchRecapHistory(licenseKey: String, androidId: String): List<TtsHistoryItem> {
        try {
            val urlStr = "${ApiConfig.BASE_URL}/api/recap/history?limit=50"
            val url = URL(urlStr)
            
            var connection = url.openConnection() as HttpURLConnection

            connection.apply {
                requestMethod = "GET"
                setRequestProperty("X-License-Key", licenseKey)
                setRequestProperty("X-Android-ID", androidId)
                // Falls back to androidId when no device id is available.
                setRequestProperty("X-Device-ID", deviceIdentity.deviceId() ?: androidId)
                setRequestProperty("X-FCM-Token", deviceIdentity.fcmToken())
                // Both timeouts are 15 seconds.
                connectTimeout = 15000
                readTimeout = 15000
            }
            
            val responseCode = connection.responseCode
            
            if (responseCode == HttpURLConnection.HTTP_OK) {
                val response = connection.inputStream.bufferedReader().readText()
                connection.disconnect()
                
                val responseJson = JSONObject(response)
                
                // A body without a history array yields an empty list.
                val historyArray = responseJson.optJSONArray("history") ?: return emptyList()
                
                val historyList = mutableListOf<TtsHistoryItem>()
                // The pattern has no zone field, so server times are read as UTC.
                val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }

                for (i in 0 until historyArray.length()) {
                    val obj = historyArray.getJSONObject(i)
                    
                    // Parse created_at datetime string to timestamp
                    val createdAt = try {
                        val dateStr = obj.getString("created_at")
                        // The fractional seconds and any '+' offset are cut off so the text fits
                        // the pattern. A missing or unparseable value falls back to the current
                        // time.
                        dateFormat.parse(dateStr.substringBefore("+").substringBefore("."))?.time ?: System.currentTimeMillis()
                    } catch (_: Exception) {
                        System.currentTimeMillis()
                    }
                    
                    // The response has no text or speed, so these are filled with fixed values.
                    // The id is the server's, so upsertItem matches later updates by it.
                    historyList.add(
                        TtsHistoryItem(
                            id = obj.getString("id"), // Server ID
                            text = "", // No text from history API
                            model = "recap",
                            voiceName = obj.optString("voice_id", "Unknown"),
                            language = obj.optString("target_lang", "en"),
                            tone = obj.optString("tone", null),
                            speed = 1.0f,
                            audioPath = obj.optString("audio_path", null),
                            timestamp = createdAt,
                            status = obj.optString("status", "queued"),
                            errorMessage = obj.optString("error_message", null),
                            recapStyle = obj.optString("style", "recap")
                        )
                    )
                }
                return historyList
            } else {
                // Read the error body before disconnecting
                try {
                    // The error body is read and discarded before disconnecting.
                    connection.errorStream?.bufferedReader()?.readText()
                } catch (_: Exception) {
                }
                connection.disconnect()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return emptyList()
    }
}
