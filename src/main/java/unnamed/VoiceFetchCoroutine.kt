/*
 * Suspends on the panel's API client to request the available TTS models.
 */
package unnamed

import com.velnebex.app.network.TranscriptResponse

class VoiceFetchCoroutine(private val tts: TtsPanel) {
    suspend fun run(): TranscriptResponse {
        return tts.apiClient.fetchTtsModels()
    }
}
