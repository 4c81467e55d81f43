/*
 * Sends a GET for one translation job, with headers from addAuthHeaders and 10-second timeouts,
 * and returns the response code and body as a TranscriptResponse.
 */
package unnamed

import com.velnebex.app.network.ApiConfig
import com.velnebex.app.network.TranscriptResponse
import java.net.HttpURLConnection
import java.net.URL

internal fun HttpRequestHelper.getTranslationStatus(jobId: String): TranscriptResponse {
        val url = URL("${ApiConfig.BASE_URL}/api/translate/${jobId}")
        val conn = url.openConnection() as HttpURLConnection
        conn.requestMethod = "GET"
        conn.connectTimeout = 10000
        conn.readTimeout = 10000
        addAuthHeaders(conn)
        val code = conn.responseCode
        // Any code other than 200 yields an empty body, so callers must check the code to tell a
        // failure from an empty reply.
        val body = if (code == 200) conn.inputStream.bufferedReader().readText() else ""
        conn.disconnect()
        return TranscriptResponse(code, body)
}
