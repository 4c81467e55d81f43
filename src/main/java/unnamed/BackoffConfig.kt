package unnamed

import java.util.concurrent.TimeUnit

/** WorkManager ~ UnfinishedWorkListenerKt's private MAX_DELAY_MS: the longest wait between retries. */
object BackoffConfig {
    /**
     * One hour, which is 3 600 000 ms.
     */
    val maxDelayMs: Long = TimeUnit.HOURS.toMillis(1)
}
