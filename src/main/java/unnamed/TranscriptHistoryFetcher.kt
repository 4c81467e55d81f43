/*
 * Requests up to 50 transcript history entries with the session's credentials, maps each JSON
 * object to a TranscriptHistoryItem, saves the list through source.save and returns it. A non-200
 * reply or any exception returns source.load() instead. With no license key the result is an empty
 * list, and neither the network nor the stored list is used.
 */
package unnamed

import com.velnebex.app.models.TranscriptHistoryItem
import com.velnebex.app.network.ApiConfig
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONObject

class TranscriptHistoryFetcher(private val source: TranscriptHistoryStore) {
    fun fetch(): List<TranscriptHistoryItem> {
        return try {
            // A missing license key gives an empty list, not the stored history.
            val licenseKey = source.session.licenseKey() ?: return emptyList()
            val androidId = source.session.androidId() ?: ""

            val url = URL("${ApiConfig.BASE_URL}/api/transcript/history?limit=50")
            val conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = "GET"
            conn.setRequestProperty("X-License-Key", licenseKey)
            conn.setRequestProperty("X-Android-ID", androidId)
            // The device id header falls back to androidId, which itself falls back to an empty
            // string.
            conn.setRequestProperty("X-Device-ID", source.session.deviceId() ?: androidId)
            conn.setRequestProperty("X-FCM-Token", source.session.fcmToken())
            conn.connectTimeout = 15000
            conn.readTimeout = 15000

            // Any status other than 200 returns the stored list, and the body is not read.
            if (conn.responseCode != 200) return source.load()

            val body = conn.inputStream.bufferedReader().readText()
            conn.disconnect()

            val response = JSONObject(body)
            val historyArray = response.getJSONArray("history")
            val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }

            val items = (0 until historyArray.length()).map { i ->
                val obj = historyArray.getJSONObject(i)
                val createdAt = try {
                    val dateStr = obj.getString("created_at")
                    // A timestamp is cut at the first "+" and then at the first ".", which drops
                    // any offset and fractional seconds, and the rest is read as UTC. A missing or
                    // unparsable value becomes the current time.
                    val clean = dateStr.substringBefore("+").substringBefore(".")
                    dateFormat.parse(clean) ?: Date()
                } catch (_: Exception) { Date() }

                TranscriptHistoryItem(
                    obj.getString("id"),
                    obj.optString("audio_filename", ""),
                    "mp3",
                    if (obj.isNull("transcript_text")) null else obj.optString("transcript_text", null),
                    createdAt.time,
                    "audio",
                    obj.optString("status", "queued"),
                    if (obj.isNull("error_message")) null else obj.optString("error_message", null),
                    obj.optDouble("audio_duration_seconds", 0.0).takeIf { it != 0.0 }
                )
            }

            // Only a fully parsed list is saved. A failure on any entry falls through to the catch
            // and returns the stored list.
            source.save(items)
            items
        } catch (e: Exception) {
            source.load()
        }
    }
}
