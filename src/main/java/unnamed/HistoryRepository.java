/*
 * Loads thumbnail history entries from the "items" key of a private preferences file, where they
 * are stored as one JSON array string. Each array element becomes a ThumbnailHistoryItem, with
 * defaults for missing optional fields. Network access and the merged history are delegated to
 * HttpRequestHelper and LoadThumbnailHistory.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;

import com.velnebex.app.models.ThumbnailHistoryItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the thumbnail history stored as a JSON array in shared preferences.
 */
public final class HistoryRepository {
    public final HttpRequestHelper historyStore;
    public final SharedPreferences preferences;

    public HistoryRepository(Activity host) {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences preferences = host.getSharedPreferences("thumbnail_history", 0);
        this.preferences = preferences;
        this.historyStore = new HttpRequestHelper(host, 2);
    }

    /**
     * Returns the stored history items, or an empty list when the stored data can't be parsed.
     */
    public final List<ThumbnailHistoryItem> loadHistory() {
        String raw = this.preferences.getString("items", "[]");
        try {
            // If the stored value is null, it is treated as an empty array.
            JSONArray array = new JSONArray(raw != null ? raw : "[]");
            IntRange range = RangesKt.until(0, array.length());
            // The list is presized to the array length, because the range holds exactly that many
            // indices.
            ArrayList result = new ArrayList(CollectionsKt.collectionSizeOrDefault(range, 10));
            Iterator it = range.iterator();
            while (it.hasNext()) {
                int index = ((IntIterator) it).nextInt();
                // getJSONObject and getString throw when an element or its id or fileName is
                // missing. The catch below then discards the whole history, not just that entry.
                JSONObject json = array.getJSONObject(index);
                String idStr = json.getString("id");
                String fileNameStr = json.getString("fileName");
                String aspectRatioStr = json.optString("aspectRatio", "16:9");
                String stylePreset = null;
                String stylePreset2 = json.optString("stylePreset", "");
                // Optional strings that are absent or empty become null, so the item never carries
                // an empty string for them.
                if (stylePreset2.length() != 0) {
                    stylePreset = stylePreset2;
                }
                String customPrompt = null;
                String customPrompt2 = json.optString("customPrompt", "");
                if (customPrompt2.length() != 0) {
                    customPrompt = customPrompt2;
                }
                String titleText = null;
                String titleText2 = json.optString("titleText", "");
                if (titleText2.length() != 0) {
                    titleText = titleText2;
                }
                String optString = json.optString("titlePosition", "top");
                int optInt = json.optInt("imageCount", 0);
                String optString2 = json.optString("sourceType", "images");
                // An entry without a timestamp is stamped with the load time, so its value changes
                // on every load.
                long optLong = json.optLong("timestamp", System.currentTimeMillis());
                String optString3 = json.optString("status", "completed");
                long optLong2 = json.optLong("thumbnailSizeBytes", 0L);
                // A size of 0, whether stored or missing, is reported as null (unknown).
                Long sizeBytes = optLong2 == 0 ? null : Long.valueOf(optLong2);
                String error = null;
                String error2 = json.optString("errorMessage", "");
                if (error2.length() != 0) {
                    error = error2;
                }
                result.add(new ThumbnailHistoryItem(idStr, fileNameStr, aspectRatioStr, stylePreset, customPrompt, titleText, optString, optInt, optString2, optLong, optString3, sizeBytes, error, json.optBoolean("hasThumbnail", false)));
            }
            return result;
        } catch (Exception e) {
            return CollectionsKt.emptyList();
        }
    }

    /** The stored history merged with the server's (blocking: call off the main thread). */
    public final List<ThumbnailHistoryItem> getThumbnailHistory() {
        return new LoadThumbnailHistory(this).load();
    }

    public final byte[] fetchThumbnail(String id) {
        return this.historyStore.downloadThumbnail(id);
    }
}
