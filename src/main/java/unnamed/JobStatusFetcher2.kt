/*
 * Calls the helper's downloadTts for one stored job id and returns its bytes or null.
 */
package unnamed

class JobStatusFetcher2(
    private val apiClient: HttpRequestHelper,
    private val jobId: String
) {
    suspend fun fetch(): ByteArray? = apiClient.downloadTts(jobId)
}
