/*
 * Fetches up to 50 TTS history entries from the backend and merges them with the history kept in
 * the store, then saves the merged list and returns it. Missing identity values, a non-200
 * response or any exception return the stored history instead, and nothing is saved in those
 * cases. The order in the result is: recap items not already present, then remote items, then
 * local-only items.
 */
package unnamed

import com.velnebex.app.models.TtsHistoryItem
import com.velnebex.app.network.ApiConfig

/**
 * Fetch TTS history from backend, merging with locally saved items
 */
class FetchTtsHistoryTask(
    private val store: TtsHistoryStore,
) {
    suspend operator fun invoke(): List<TtsHistoryItem> {
        return try {
            // Without a license key or Android ID no request is made, and the locally stored list
            // is returned as it is.
            val licenseKey = store.deviceIdentity.licenseKey() ?: return store.loadHistory()
            val deviceId = store.deviceIdentity.androidId() ?: return store.loadHistory()

            val url = java.net.URL("${ApiConfig.BASE_URL}/api/tts/history?limit=50")
            val conn = url.openConnection() as java.net.HttpURLConnection
            conn.requestMethod = "GET"
            conn.setRequestProperty("X-License-Key", licenseKey)
            conn.setRequestProperty("X-Android-ID", deviceId)
            // The device ID falls back to the Android ID when deviceId() yields null.
            conn.setRequestProperty("X-Device-ID", store.deviceIdentity.deviceId() ?: deviceId)
            conn.setRequestProperty("X-FCM-Token", store.deviceIdentity.fcmToken())
            conn.connectTimeout = 15000
            conn.readTimeout = 15000

            // Any status other than 200, redirects included, returns the stored history without
            // contacting the recap source.
            if (conn.responseCode != 200) return store.loadHistory()

            val body = conn.inputStream.bufferedReader().use { it.readText() }
            conn.disconnect()

            val json = org.json.JSONObject(body)
            val arr = json.getJSONArray("history")
            val remoteItems = mutableListOf<TtsHistoryItem>()
            // The pattern has no zone field, so setting UTC makes the trimmed server timestamps
            // read as UTC instants.
            val isoFormat = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", java.util.Locale.US)
            isoFormat.timeZone = java.util.TimeZone.getTimeZone("UTC")
            for (i in 0 until arr.length()) {
                val obj = arr.getJSONObject(i)
                val date = try {
                    val dateStr = obj.getString("created_at")
                    // Cutting at "+" and then at "." drops the offset and the fractional seconds,
                    // leaving seconds precision. A missing or unparseable created_at falls back to
                    // the current time, so such an item sorts as brand new.
                    val clean = dateStr.substringBefore("+").substringBefore(".")
                    isoFormat.parse(clean) ?: java.util.Date()
                } catch (e: Exception) { java.util.Date() }
                // getString("id") throws when id is missing, which aborts the whole merge and
                // returns the stored history through the outer catch.
                remoteItems.add(TtsHistoryItem(
                    id = obj.getString("id"),
                    text = obj.optString("text", ""),
                    model = obj.optString("model", "microsoft"),
                    voiceName = obj.optString("voice_id", "Kore"),
                    language = obj.optString("language", "en"),
                    tone = obj.optString("tone", null),
                    speed = obj.optDouble("speed", 1.0).toFloat(),
                    audioPath = obj.optString("audio_path", null),
                    timestamp = date.time,
                    status = obj.optString("status", "queued"),
                    errorMessage = obj.optString("error_message", null),
                ))
            }

            // Merge remote items with locally saved items
            // Keep local items that aren't in the remote list
            val localItems = store.loadHistory()
            // Remote entries win on an id collision. Local-only entries follow the remote ones, in
            // their stored order.
            val remoteIds = remoteItems.map { it.id }.toHashSet()
            val merged = remoteItems.toMutableList()
            for (localItem in localItems) {
                if (localItem.id !in remoteIds) {
                    merged.add(localItem)
                }
            }

            // Fetch voice recap history and merge with TTS history
            try {
                // A failure here is swallowed, so the TTS merge is still saved without recap
                // items.
                val recapItems = store.fetchRecapHistory(licenseKey, deviceId)
                for (recap in recapItems) {
                    // indexOfFirst is a linear scan, so this step is O(recaps × merged).
                    val existingIdx = merged.indexOfFirst { it.id == recap.id }
                    if (existingIdx >= 0) {
                        merged[existingIdx] = recap
                    } else {
                        // Each new recap is inserted at index 0, so new recaps come out in reverse
                        // order: recaps A then B give [B, A, …].
                        merged.add(0, recap)
                    }
                }
            } catch (e: Exception) {
                // Recap history is optional
            }

            // The merged list is persisted only on this success path.
            store.saveHistory(merged)
            merged
        } catch (e: Exception) {
            store.loadHistory()
        }
    }
}
