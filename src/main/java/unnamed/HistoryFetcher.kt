/*
 * Performs one blocking GET of the vocal-remover history endpoint, adds the job manager's API
 * client auth headers, and passes the status code and body to AppUtils.finishResponse; it must run
 * off the main thread, as HistoryLoader ensures.
 */
package unnamed

import com.velnebex.app.network.ApiConfig
import com.velnebex.app.network.TranscriptResponse

import java.net.HttpURLConnection
import java.net.URL

class HistoryFetcher(private val jobManager: JobManager) {
    fun fetch(): TranscriptResponse {
        val client = jobManager.apiClient
        val url = URL(AppUtils.joinUrl(ApiConfig.BASE_URL, "/api/vocal-remover/history"))
        val conn = (url.openConnection() as HttpURLConnection).apply {
            AppUtils.configureRequest(this, "GET", 10000, 10000)
            client.addAuthHeaders(this)
        }
        // Reading responseCode sends the request, so every header has to be set before this line.
        val code = conn.responseCode
        val body = if (code == 200) {
            conn.inputStream.bufferedReader().readText()
        } else ""
        return AppUtils.finishResponse(conn, code, body)
    }
}
