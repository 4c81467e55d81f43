/*
 * Fetches one TTS job by id through the panel's apiClient and returns the raw result.
 */
package unnamed

class ScriptJobFetcher(private val panel: TtsPanel, private val jobId: String) {
    fun fetch(): Any? {
        return panel.apiClient.fetchTtsJob(jobId)
    }
}
