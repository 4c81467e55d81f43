/*
 * Fetches a URL's bytes on the IO dispatcher, writes them to the cache file, then has the panel
 * play it. A null result skips both steps, and any exception is swallowed.
 */
package unnamed

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CacheDownloadCoroutine(
    private val cachedFile: File,
    private val ttsPanel: TtsPanel,
    private val fullUrl: String
) {
    suspend fun invoke() {
        try {
            val bytes = withContext(Dispatchers.IO) {
                FetchUrlCoroutine(ttsPanel, fullUrl).invoke()
            }
            if (bytes != null) {
                // Missing parent directories are created first so the write can succeed on a fresh
                // cache path.
                cachedFile.parentFile?.mkdirs()
                cachedFile.writeBytes(bytes)
                ttsPanel.playFile(cachedFile)
            }
        } catch (e: Exception) {
            // Download or write failures are ignored
        }
    }
}
