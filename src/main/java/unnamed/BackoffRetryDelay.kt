package unnamed

class BackoffRetryDelay : suspend (Throwable, Long) -> Boolean {
    override suspend fun invoke(e: Throwable, attempt: Long): Boolean {
        BackoffPolicy.instance()
        // Linear backoff of 30 s per attempt, capped at the configured maximum
        val delayMs = minOf(attempt * 30_000, BackoffConfig.maxDelayMs)
        CoroutineUtils.delay(delayMs)
        return true // always retry
    }
}
