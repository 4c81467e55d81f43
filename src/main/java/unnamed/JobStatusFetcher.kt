package unnamed

import com.velnebex.app.network.TranscriptResponse

/**
 * Thin delegate to the preview player scope: the TTS job's status, GET /api/tts/{id}.
 */
suspend fun fetchJobStatus(manager: RecapManager, jobId: String): TranscriptResponse {
    return manager.apiClient.fetchTtsJob(jobId)
}
