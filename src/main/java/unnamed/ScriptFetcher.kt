package unnamed

import com.velnebex.app.network.ApiConfig
import com.velnebex.app.network.TranscriptResponse
import java.net.HttpURLConnection
import java.net.URL

class ScriptFetcher(val generator: ScriptGenerator, val jobId: String) {
    /**
     * Blocking network call; run it off the main thread. Non-200 responses pass an empty body to
     * finishResponse.
     */
    fun fetch(): TranscriptResponse { val j = generator.apiClient; val s = jobId; val conn = URL("${ApiConfig.BASE_URL}/api/script/$s").openConnection() as HttpURLConnection; AppUtils.configureRequest(conn, "GET", 10000, 10000); j.addAuthHeaders(conn); val code = conn.responseCode; val body = if (code == HttpURLConnection.HTTP_OK) conn.inputStream.bufferedReader().readText() else ""; return AppUtils.finishResponse(conn, code, body) }
}
