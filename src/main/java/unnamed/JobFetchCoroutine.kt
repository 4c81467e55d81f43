/*
 * Suspends on the manager's API client to fetch one vocal-remover job by its id.
 */
package unnamed

import com.velnebex.app.network.TranscriptResponse

class JobFetchCoroutine(private val manager: JobManager, private val jobId: String) {
    suspend fun run(): TranscriptResponse {
        return manager.apiClient.fetchVocalRemoverJob(jobId)
    }
}
