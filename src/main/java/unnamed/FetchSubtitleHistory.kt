/*
 * Loads the subtitle history from the server, turns each JSON entry into a SubtitleHistoryItem and
 * merges the result with the owner's current history. A non-200 response, a missing or empty
 * history array, or any thrown exception returns the current history unchanged. After merging, the
 * list is sorted newest first and cut to 50 entries.
 */
package unnamed

import com.velnebex.app.models.SubtitleHistoryItem
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Locale

class FetchSubtitleHistory(private val owner: SubtitleHistoryLoader) {

    suspend fun fetch(): List<SubtitleHistoryItem> {
        return try {
            val resp = owner.api.fetchSubtitleHistory()
            if (resp.code == 200) {
                // A body that is not valid JSON throws here, and the outer catch returns the
                // current history.
                val json = JSONObject(resp.body)
                val historyArr = json.optJSONArray("history")
                if (historyArr != null && historyArr.length() > 0) {
                    val serverHistory = mutableListOf<SubtitleHistoryItem>()
                    for (i in 0 until historyArr.length()) {
                        val item = historyArr.getJSONObject(i)
                        // The pattern has no zone, so the default time zone is used; an empty,
                        // unparsable or null result falls back to the current time, which makes
                        // that entry sort as newest.
                        val createdAt = try {
                            val tsStr = item.optString("created_at", "")
                            if (tsStr.isNotEmpty()) {
                                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                                    .parse(tsStr)?.time ?: System.currentTimeMillis()
                            } else {
                                System.currentTimeMillis()
                            }
                        } catch (_: Exception) {
                            System.currentTimeMillis()
                        }
                        val downloadUrls = item.optJSONObject("download_urls")
                        val hasSrtOriginal = item.optBoolean("has_srt_original", false)
                        val hasSrtTranslated = item.optBoolean("has_srt_translated", false)
                        // A missing id makes getString throw, which drops the whole server list
                        // and returns the current history instead.
                        serverHistory.add(
                            SubtitleHistoryItem(
                                id = item.getString("id"),
                                fileName = item.optString("audio_filename", "Unknown"),
                                sourceLang = item.optString("source_lang", "en"),
                                targetLang = item.optString("target_lang", ""),
                                timestamp = createdAt,
                                status = item.optString("status", "unknown"),
                                downloadUrlOriginal = downloadUrls?.optString("original"),
                                downloadUrlTranslated = downloadUrls?.optString("translated"),
                                hasSrtOriginal = hasSrtOriginal,
                                hasSrtTranslated = hasSrtTranslated
                            )
                        )
                    }
                    val existingHistory = owner.currentHistory()
                    // If the server sends the same id twice, associateBy keeps the later entry.
                    val serverMap = serverHistory.associateBy { it.id }.toMutableMap()
                    // Local entries also known to the server take the server's download URLs
                    existingHistory.forEach { item ->
                        if (serverMap.containsKey(item.id)) {
                            val fromServer = serverMap[item.id]
                            // All other fields, including status and the SRT flags, come from the
                            // local copy, so server changes to them are not applied.
                            serverMap[item.id] = item.copy(
                                downloadUrlOriginal = fromServer?.downloadUrlOriginal,
                                downloadUrlTranslated = fromServer?.downloadUrlTranslated
                            )
                        } else {
                            // Local entries the server does not list are kept, so they survive a
                            // refresh.
                            serverMap[item.id] = item
                        }
                    }
                    // Example: 40 server entries plus 20 local-only ones give 60 items, and only
                    // the 50 newest are returned.
                    serverMap.values.sortedByDescending { it.timestamp }.take(50)
                } else {
                    owner.currentHistory()
                }
            } else {
                owner.currentHistory()
            }
        } catch (e: Exception) {
            owner.currentHistory()
        }
    }
}
