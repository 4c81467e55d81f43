package unnamed

/**
 * Thin wrapper that binds one job id to the client's downloadTts call.
 */
class JobStatusFetcher2(
    private val apiClient: ApiClient,
    private val jobId: String
) {
    suspend fun fetch(): ApiResponse = apiClient.downloadTts(jobId)
}
