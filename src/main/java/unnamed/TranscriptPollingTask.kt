package unnamed

/**
 * Follows a submitted transcript job until it ends (see pollTranscript).
 */
class TranscriptPollingTask(private val controller: AudioExtractor, private val jobId: String) {
    /**
     * Suspends until pollTranscript returns.
     */
    suspend fun run() {
        controller.pollTranscript(jobId)
    }
}
