/*
 * Converts the content behind a Uri into an MP3 in the app cache. It copies the content locally,
 * runs FFmpeg asynchronously and suspends, handing the continuation and both files to
 * ExtractAudioCallback.
 */
package unnamed

import android.net.Uri
import com.arthenica.ffmpegkit.FFmpegKit
import java.io.File
import kotlinx.coroutines.suspendCancellableCoroutine

class ExtractAudioCoroutine(
    private val audioExtractor: AudioExtractor,
    private val uri: Uri
) {
    suspend fun run(): File? {
        // If the copy fails, the method returns null before FFmpeg runs.
        val inputFile = audioExtractor.copyUriToCache(uri) ?: return null
        val outputFile = File(audioExtractor.activity.cacheDir,
            "extracted_${System.currentTimeMillis()}.mp3")
        inputFile.absolutePath
        outputFile.name
        val cmd = "-y -i ${inputFile.absolutePath} -vn -c:a libmp3lame -b:a 192k ${outputFile.absolutePath}"
        return suspendCancellableCoroutine { cont ->
            FFmpegKit.executeAsync(cmd, ExtractAudioCallback(cont, outputFile, inputFile), null, null)
        }
    }
}
