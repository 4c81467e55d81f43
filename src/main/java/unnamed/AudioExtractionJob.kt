/*
 * Copies the video at uri into the cache and runs FFmpegKit asynchronously to encode its audio as
 * a 192 kbps MP3 in the cache. It returns null if the copy fails.
 */
package unnamed

import android.net.Uri
import com.arthenica.ffmpegkit.FFmpegKit
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.File

internal class AudioExtractionJob(
    private val panel: SubtitlePanel,
    private val uri: Uri
) {

    suspend fun run(): File? {
        val videoFile = SubtitlePanel.copyUriToCache(panel, uri) ?: return null
        val audioFile = File(panel.activity.cacheDir, "sub_${System.currentTimeMillis()}.mp3")
        val cmd = "-y -i ${videoFile.absolutePath} -vn -c:a libmp3lame -b:a 192k ${audioFile.absolutePath}"

        // Suspends until ExtractAudioCallback resumes it. On cancellation, the session and output
        // file go to the cancel handler.
        return suspendCancellableCoroutine { cont ->
            val session = FFmpegKit.executeAsync(cmd, ExtractAudioCallback(cont, audioFile, videoFile), null, null)
            cont.invokeOnCancellation(SessionCancelHandler(session, audioFile))
        }
    }
}
