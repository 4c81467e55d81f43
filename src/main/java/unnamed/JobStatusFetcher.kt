package unnamed

/**
 * Thin delegate to the preview player scope; a null jobId is passed through unchanged.
 */
suspend fun fetchJobStatus(manager: RecapManager, jobId: String?): ResultWrapper<GetJobResponse> {
    return manager.previewPlayerScope.fetchTtsJob(jobId)
}
