package unnamed

import com.velnebex.app.network.ApiConfig
import com.velnebex.app.network.TranscriptResponse
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Where the update check reads the latest release: GET /api/update with the client's licence
 * headers. The body is read only on 200, as in the other status requests.
 */
class UpdateSource {
    @Throws(IOException::class)
    fun fetch(client: HttpRequestHelper): TranscriptResponse {
        val url = URL(AppUtils.joinUrl(ApiConfig.BASE_URL, ApiConfig.UPDATE_ENDPOINT))
        val conn = url.openConnection() as HttpURLConnection
        AppUtils.configureRequest(conn, "GET", 10000, 10000)
        client.addAuthHeaders(conn)

        // responseCode sends the request and blocks, so fetch must run off the main thread.
        val code = conn.responseCode
        // A non-200 answer leaves the body empty, so callers test only the code.
        val response = if (code == 200) conn.inputStream.bufferedReader().readText() else ""
        return AppUtils.finishResponse(conn, code, response)
    }
}
