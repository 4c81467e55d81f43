/*
 * Copies the video behind a content Uri into a temporary cache file, has FFmpegKit turn it into a
 * 192 kbps MP3 in the cache, optionally cut to a millisecond range, and returns that MP3. It
 * returns null if the copy throws, or if FFmpeg fails or writes an empty file. The temporary video
 * copy is deleted once FFmpeg returns, whatever the outcome.
 */
package unnamed

import android.net.Uri
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.ReturnCode
import java.io.File

class AudioExtractor2(val host: AudioExtractorHost, val videoUri: Uri, val trimBounds: Pair<Number, Number>?) {
    fun extract(): File? {
        val context = host.activity
        // Any exception while copying ends extraction at once with null.
        val videoFile = try { File(context.cacheDir, "vid_${System.currentTimeMillis()}.mp4").also { f -> context.contentResolver.openInputStream(videoUri)?.use { ins -> f.outputStream().use { out -> ins.copyTo(out) } } } } catch (e: Exception) { return null }
        val outputPath = File(host.activity.cacheDir, "auto_audio_${System.currentTimeMillis()}.mp3").absolutePath
        // Trim bounds are milliseconds, so 1500 and 4000 give "-ss 1.5 -t 2.5". A range whose end
        // is not after its start falls back to the whole track.
        val cmd = if (trimBounds != null && trimBounds.second.toLong() > trimBounds.first.toLong()) { val startSec = trimBounds.first.toDouble() / 1000.0; val durSec = (trimBounds.second.toLong() - trimBounds.first.toLong()) / 1000.0; "-y -ss $startSec -t $durSec -i ${videoFile.absolutePath} -vn -c:a libmp3lame -b:a 192k $outputPath" } else "-y -i ${videoFile.absolutePath} -vn -c:a libmp3lame -b:a 192k $outputPath"
        val session = FFmpegKit.execute(cmd)
        try { videoFile.delete() } catch (_: Exception) {}
        val outputFile = File(outputPath)
        // A success code alone is not enough; the file must also exist and be non-empty.
        return if (ReturnCode.isSuccess(session.returnCode) && outputFile.exists() && outputFile.length() > 0) outputFile else null
    }
}
