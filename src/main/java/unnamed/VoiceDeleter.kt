/*
 * Deletes one TTS voice on the server by ID. On success it clears the manager's selection if that
 * selection holds this voice and starts a fresh voice list load. Non-200 codes pass with no
 * message; only thrown exceptions show a "Delete failed" toast on Main.
 */
package unnamed

import android.view.View
import android.widget.Toast
import com.velnebex.app.network.ApiConfig
import com.velnebex.app.network.TranscriptResponse
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class VoiceDeleter(private val recapManager: RecapManager, private val voiceId: String, private val view: View) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val response = withContext(Dispatchers.IO) {
                val conn = (URL("${ApiConfig.BASE_URL}/api/tts/voices/$voiceId").openConnection() as HttpURLConnection).apply {
                    requestMethod = "DELETE"
                    connectTimeout = 10000
                    readTimeout = 10000
                }
                recapManager.apiClient.addAuthHeaders(conn)
                val code = conn.responseCode
                // The body is read only on 200; other codes keep an empty body.
                val body = if (code == 200) conn.inputStream.bufferedReader().readText() else ""
                conn.disconnect()
                TranscriptResponse(code, body)
            }
            if (response.code == 200) {
                // The selected voice name is compared directly with the voice ID.
                if (recapManager.selectedVoiceName == voiceId) {
                    recapManager.selectedVoiceName = ""
                }
                // The reload runs as a separate coroutine in the manager's scope, so this
                // invocation does not wait for it.
                recapManager.coroutineScope.launch {
                    LoadVoicesJob(recapManager, view).run()
                }
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                Toast.makeText(recapManager.activity, "Delete failed", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
