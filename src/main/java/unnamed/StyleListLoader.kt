/*
 * Loads the thumbnail style list into the manager and sets up the style spinner. load fetches
 * styles through StylesFetcher on the IO dispatcher. It replaces manager.styles only when the
 * server answers 200 with a non-empty "styles" array, and it adds six built-in styles whenever the
 * list is still empty afterwards. It then fills the spinner with a placeholder followed by the
 * styles, and gives that same item list to both the adapter and the selection listener.
 */
package unnamed

import android.widget.Spinner
import com.velnebex.app.R
import com.velnebex.app.network.ApiConfig
import com.velnebex.app.network.TranscriptResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

class StyleListLoader(private val manager: ThumbnailManager) {
    suspend fun load() {
        try {
            val response = withContext(Dispatchers.IO) {
                StylesFetcher(manager).fetch()
            }

            if (response.code == 200) {
                val json = JSONObject(response.body)
                val stylesArray = json.optJSONArray("styles")
                if (stylesArray != null && stylesArray.length() > 0) {
                    // The list is cleared only after a non-empty array is confirmed, so an error
                    // code or an empty array keeps whatever styles were already there.
                    manager.styles.clear()
                    for (i in 0 until stylesArray.length()) {
                        val obj = stylesArray.getJSONObject(i)
                        // If getString throws for an entry, the loop stops and only the entries
                        // added before it remain; the fallback below applies only if none were
                        // added.
                        val style = StyleOption(obj.getString("id"), obj.getString("name"))
                        manager.styles.add(style)
                    }
                }
            }
        } catch (e: Exception) {
            // Network and JSON exceptions end here, so the fallback and the spinner setup below
            // still run after a failed fetch.
            e.message
        }

        if (manager.styles.isEmpty()) {
            manager.styles.addAll(listOf(
                StyleOption("cinematic", "Cinematic"),
                StyleOption("gaming", "Gaming"),
                StyleOption("minimal", "Minimal"),
                StyleOption("vibrant", "Vibrant"),
                StyleOption("dark", "Dark Mode"),
                StyleOption("retro", "Retro")
            ))
        }

        val root = manager.rootView
        if (root != null) {
            val spinner = root.findViewById<Spinner>(R.id.thumbnailStyleSpinner)!!
            // The placeholder with an empty id takes position 0, so spinner position i corresponds
            // to manager.styles[i - 1].
            val items = mutableListOf(StyleOption("", "Select style..."))
            items.addAll(manager.styles)
            spinner.adapter = StyleAdapter(items, manager, manager.activity)
            spinner.setSelection(0)
            spinner.onItemSelectedListener = SpinnerSelectionListener(manager, 3, items)
        }
    }

    class StylesFetcher(private val manager: ThumbnailManager) {
        fun fetch(): TranscriptResponse {
            val url = URL(AppUtils.joinUrl(ApiConfig.BASE_URL, "/api/thumbnail/styles"))
            val conn = url.openConnection() as HttpURLConnection
            AppUtils.configureRequest(conn, "GET", 10000, 10000)
            manager.apiClient.addAuthHeaders(conn)
            val code = conn.responseCode
            // On any code other than 200 the body is an empty string; load never parses it,
            // because it checks the code first.
            val body = if (code == 200) {
                conn.inputStream.bufferedReader(Charsets.UTF_8).readText()
            } else ""
            return AppUtils.finishResponse(conn, code, body)
        }
    }
}
