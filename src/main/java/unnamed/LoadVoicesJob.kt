/*
 * Downloads the user's saved voice profiles on the IO dispatcher using the API client's auth
 * headers. It then replaces recapManager.savedVoices with the result when the status is 200.
 * Rendering on the main thread always follows, so the view shows whatever the list holds,
 * including the old contents after a failed request.
 */
package unnamed

import android.view.View
import com.velnebex.app.network.ApiConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches saved voice profiles from the backend.
 */
class LoadVoicesJob(
    private val recapManager: RecapManager,
    private val view: View,
) {
    suspend fun run() {
        try {
            val response = withContext(Dispatchers.IO) {
                val url = java.net.URL(AppUtils.joinUrl(ApiConfig.BASE_URL, "/api/tts/voices"))
                val conn = url.openConnection() as java.net.HttpURLConnection
                conn.requestMethod = "GET"
                conn.connectTimeout = 10000
                conn.readTimeout = 10000
                recapManager.apiClient.addAuthHeaders(conn)
                val code = conn.responseCode
                // On a non-200 response the body is left empty and never parsed.
                val body = if (code == 200) conn.inputStream.bufferedReader().use { it.readText() } else ""
                AppUtils.finishResponse(conn, code, body)
            }

            if (response.code == 200) {
                val json = org.json.JSONObject(response.body)
                // A response without "voices" is treated as an empty array, which still clears the
                // saved list.
                val arr = json.optJSONArray("voices") ?: org.json.JSONArray()
                // The list is cleared before parsing, so the response replaces the saved voices
                // rather than adding to them.
                recapManager.savedVoices.clear()
                for (i in 0 until arr.length()) {
                    val obj = arr.getJSONObject(i)
                    recapManager.savedVoices.add(VoiceProfile(
                        id = obj.getString("id"),
                        name = obj.optString("name", "My Voice"),
                        durationSeconds = obj.optDouble("duration_seconds", 0.0).toFloat(),
                        language = obj.optString("language", null),
                    ))
                }
            }
        } catch (e: Exception) {
            // Silently fail
        }
        // Render the saved voices on the main thread
        withContext(Dispatchers.Main) {
            // This runs after the try/catch whatever its outcome, including after a swallowed
            // exception.
            recapManager.renderSavedVoices(view)
        }
    }
}
