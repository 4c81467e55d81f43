/*
 * When invoked, reports a single "downloading" status with a fixed message to the callback and
 * does nothing else.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class DownloadProgressCoroutine(private val onProgress: (
    status: String,
    message: String
) -> Unit) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        onProgress("downloading", "Downloading audio...")
    }
}
