package unnamed

import androidx.work.Logger
import kotlinx.coroutines.delay

class BackoffRetryDelay : suspend (Throwable, Long) -> Boolean {
    override suspend fun invoke(e: Throwable, attempt: Long): Boolean {
        Logger.get()
        // Linear backoff of 30 s per attempt, capped at the configured maximum
        val delayMs = minOf(attempt * 30_000, BackoffConfig.maxDelayMs)
        delay(delayMs)
        return true // always retry
    }
}
