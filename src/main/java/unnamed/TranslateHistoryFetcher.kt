/*
 * Fetches up to 50 translation history entries from the server with license and device headers,
 * parses the JSON "history" array into TranslateHistoryItem objects and passes the list to the
 * helper's onHistoryLoaded. A non-200 status or any thrown exception returns the helper's fallback
 * list instead.
 */
package unnamed

import com.velnebex.app.models.TranslateHistoryItem
import com.velnebex.app.network.ApiConfig
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONObject

internal class TranslateHistoryFetcher(private val db: DialogHelper) {
    suspend fun fetch(): List<TranslateHistoryItem> = try {
        // Without a license key no request is made and an empty list is returned, not the fallback
        // list.
        val key = db.settings.licenseKey() ?: return emptyList()
        val androidId = db.settings.androidId() ?: ""
        val url = URL("${ApiConfig.BASE_URL}/api/translate/history?limit=50")
        val conn = url.openConnection() as HttpURLConnection
        conn.requestMethod = "GET"
        conn.setRequestProperty("X-License-Key", key)
        conn.setRequestProperty("X-Android-ID", androidId)
        // Device ID falls back to the Android ID, which itself falls back to an empty string.
        conn.setRequestProperty("X-Device-ID", db.settings.deviceId() ?: androidId)
        conn.setRequestProperty("X-FCM-Token", db.settings.fcmToken())
        conn.connectTimeout = 15000
        conn.readTimeout = 15000
        if (conn.responseCode == 200) {
            val body = conn.inputStream.bufferedReader().readText()
            conn.disconnect()
            val arr = JSONObject(body).getJSONArray("history")
            val fmt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                .apply { timeZone = TimeZone.getTimeZone("UTC") }
            (0 until arr.length()).map { i ->
                val o = arr.getJSONObject(i)
                val rawDate = try {
                    // The timestamp is cut at the first "+" and the first "." so the pattern can
                    // match; for example, a value like "...T10:20:30.5+00:00" becomes
                    // "...T10:20:30" and is read as UTC. Any value the parser still rejects
                    // becomes the current time.
                    fmt.parse(o.getString("created_at").split("+")[0].split(".")[0]) ?: Date()
                } catch (e: Exception) { Date() }
                // The server sends no language name, so targetLangName is read from the same
                // "target_lang" key as targetLang.
                TranslateHistoryItem(
                    id            = o.getString("id"),
                    sourceText    = o.optString("text", ""),
                    translatedText = o.optString("translated_text", null),
                    targetLangName = o.optString("target_lang", ""),
                    targetLang    = o.optString("target_lang", ""),
                    style         = o.optString("style", "natural"),
                    timestamp     = rawDate.time,
                    status        = o.optString("status", "queued"),
                    errorMessage  = o.optString("error_message", null)
                )
            }.also { db.onHistoryLoaded(it) }
        } else db.fallbackList()
    } catch (e: Exception) { db.fallbackList() }
}
