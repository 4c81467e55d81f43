/*
 * Asks the recap manager's API client to download one job's recap.
 */
package unnamed

class PollJobCoroutine(
    private val recapManager: RecapManager,
    private val jobId: String
) {
    operator fun invoke() =
        recapManager.apiClient.downloadRecap(jobId)
}
