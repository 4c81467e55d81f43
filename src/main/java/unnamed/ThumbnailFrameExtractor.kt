/*
 * Produces candidate frames from a video. It copies the video to a local file, reads its duration,
 * picks four random positions, and runs one FFmpeg command per position to write a single JPEG
 * into the cache directory. Successful outputs are collected in the manager's frames list, which
 * is cleared first. ThumbnailFrameExtractor wraps this as a suspend function object for one URI,
 * and UI changes on the normal path run on the Main dispatcher after extraction.
 */
package unnamed

import android.media.MediaMetadataRetriever
import android.net.Uri
import android.widget.Toast
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFmpegSession
import com.arthenica.ffmpegkit.ReturnCode
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.File
import java.util.Random
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Fills frames with up to four JPEGs at random positions and calls updateFrameList only when at
 * least two were produced; every earlier exit hides the progress first.
 */
class ThumbnailFrameExtractor(
    private val manager: ThumbnailManager,
    private val videoUri: Uri,
    continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is not used; all the work is done by the extension function below.
     */
    override suspend fun invoke(scope: CoroutineScope) = manager.extractThumbnailFrames(videoUri)
}

internal suspend fun ThumbnailManager.extractThumbnailFrames(videoUri: Uri) {
    showProgress("Extracting frames...", true)

    // Cleared before any early exit, so a failed run leaves frames empty or holding only the
    // frames it managed to extract.
    frames.clear()
        val videoFile = fileFor(videoUri)
        if (videoFile == null) {
            hideProgress()
            Toast.makeText(activity, "Failed to copy video", Toast.LENGTH_SHORT).show()
            return@extractThumbnailFrames
        }
        try {
            val duration = try {
                val retriever = MediaMetadataRetriever()
                retriever.setDataSource(activity, videoUri)
                // Missing duration metadata becomes 0, which the check below treats as unreadable.
                val durationMs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L
                retriever.release()
                durationMs
            } catch (e: Exception) { 0L }
            if (duration <= 0) {
                hideProgress()
                Toast.makeText(activity, "Cannot read video duration", Toast.LENGTH_SHORT).show()
                return@extractThumbnailFrames
            }
            val random = Random()
            // Four random positions between 5% and 95% of the video, in playback order
            val positions = (0 until 4).map { (random.nextFloat() * duration * 0.9).toLong() + (duration * 0.05).toLong() }.sorted()
            for (i in positions.indices) {
                updateProgress("Extracting frame ${i + 1}/4...")
                val position = positions[i]
                // FFmpeg's -ss takes seconds, so 12345 ms becomes 12.345.
                val seconds = position / 1000.0
                // The index separates frames within one run, and the timestamp separates this
                // run's files from earlier ones.
                val frameFile = File(activity.cacheDir, "thumb_frame_${i}_${System.currentTimeMillis()}.jpg")
                // Seeks before opening the input, writes exactly one frame at JPEG quality level
                // 2, and overwrites any existing output because of -y.
                val cmd = "-y -ss $seconds -i ${videoFile.absolutePath} -vframes 1 -q:v 2 ${frameFile.absolutePath}"
                val session = withContext(Dispatchers.IO) {
                    // Suspends until cont is resumed with the finished session through
                    // SessionCompletionContinuation.
                    suspendCancellableCoroutine<FFmpegSession> { cont: CancellableContinuation<FFmpegSession> ->
                        FFmpegKit.executeAsync(cmd, SessionCompletionContinuation(cont), null, null)
                    }
                }
                // A frame is kept only if FFmpeg reports success and a non-empty file exists;
                // failed positions are skipped, not retried.
                if (ReturnCode.isSuccess(session.returnCode) && frameFile.exists() && frameFile.length() > 0) {
                    frames.add(frameFile)
                }
            }
            // The local copy of the video is deleted once all commands have run, and any error
            // from the deletion is ignored.
            try { videoFile.delete() } catch (_: Exception) {}
            withContext(Dispatchers.Main) {
                hideProgress()
                // With fewer than two frames only a toast is shown, and any single extracted frame
                // stays in frames.
                if (frames.size < 2) {
                    Toast.makeText(activity, "Failed to extract enough frames", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(activity, "Extracted ${frames.size} frames", Toast.LENGTH_SHORT).show()
                    updateFrameList()
                }
            }
        } catch (e: Exception) {
            hideProgress()
             AppUtils.showToast("Error: ", e.message, activity, Toast.LENGTH_SHORT)
        }
}
