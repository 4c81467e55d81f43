/*
 * Builds the thumbnail history by fetching the server's list, converting each entry into a
 * ThumbnailHistoryItem, and merging it by id with the history stored locally in the repository.
 * Server items are placed first. Local items with a matching id then replace them, carrying over
 * the server's status and thumbnail flag. The result is the 50 newest items by timestamp. A
 * non-200 response, a missing or empty "history" array, or any exception returns the local history
 * unchanged.
 */
package unnamed

import com.velnebex.app.models.ThumbnailHistoryItem
import java.text.SimpleDateFormat
import java.util.Locale
import org.json.JSONObject

class LoadThumbnailHistory(private val historyRepository: HistoryRepository) {

    fun load(): List<ThumbnailHistoryItem> {
        try {
            val response = HttpRequestHelper.fetchThumbnailHistory(historyRepository.historyStore)
            if (response.code == 200) {
                val json = JSONObject(response.body)
                val jsonArr = json.optJSONArray("history")
                if (jsonArr != null && jsonArr.length() > 0) {
                    val serverItems = mutableListOf<ThumbnailHistoryItem>()
                    for (i in 0 until jsonArr.length()) {
                        // A non-object entry makes getJSONObject throw, which drops the whole
                        // server list and returns only local history.
                        val obj = jsonArr.getJSONObject(i)
                        // The pattern has no zone, so the time is read in the device's default
                        // time zone. An empty or unparseable value becomes the current time, which
                        // sorts that item to the top.
                        val createdAt = try {
                            val dateStr = obj.optString("created_at", "")
                            if (dateStr.isNotEmpty()) {
                                val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                                format.parse(dateStr)?.time ?: System.currentTimeMillis()
                            } else {
                                System.currentTimeMillis()
                            }
                        } catch (e: Exception) {
                            System.currentTimeMillis()
                        }
                        // fileName and titleText both read title_text, but fileName falls back to
                        // "Unknown" where titleText becomes null. A size of 0 becomes null, and
                        // hasThumbnail is true only for status "completed".
                        serverItems.add(
                            ThumbnailHistoryItem(
                                id = obj.getString("id"),
                                fileName = obj.optString("title_text", "Unknown"),
                                aspectRatio = obj.optString("aspect_ratio", "16:9"),
                                stylePreset = obj.optString("style_preset", null)?.takeIf { it.isNotEmpty() },
                                titleText = obj.optString("title_text", null)?.takeIf { it.isNotEmpty() },
                                titlePosition = obj.optString("title_position", "top"),
                                imageCount = obj.optInt("image_count", 0),
                                sourceType = "unknown",
                                timestamp = createdAt,
                                status = obj.optString("status", "unknown"),
                                thumbnailSizeBytes = obj.optLong("thumbnail_size_bytes", 0L).takeIf { it != 0L },
                                errorMessage = obj.optString("error_message", "").takeIf { it.isNotEmpty() },
                                hasThumbnail = obj.optString("status", "") == "completed"
                            )
                        )
                    }
                    val localItems = historyRepository.loadHistory()
                    val mergedItems = mutableMapOf<String, ThumbnailHistoryItem>()
                    for (item in serverItems) {
                        mergedItems[item.id] = item
                    }
                    // Local items known to the server keep their data but take the server's status
                    for (item in localItems) {
                        if (mergedItems.containsKey(item.id)) {
                            val existing = mergedItems[item.id]
                            mergedItems[item.id] = item.copy(
                                status = existing?.status ?: "completed",
                                hasThumbnail = existing?.hasThumbnail ?: false
                            )
                        } else {
                            // Items only the device knows about are kept as they are.
                            mergedItems[item.id] = item
                        }
                    }
                    // Each id appears once after merging, so a duplicate id counts only once
                    // toward the cap of 50.
                    return mergedItems.values
                        .sortedByDescending { it.timestamp }
                        .take(50)
                }
            }
            return historyRepository.loadHistory()
        } catch (e: Exception) {
            return historyRepository.loadHistory()
        }
    }
}
