package unnamed

import com.arthenica.ffmpegkit.FFmpegSession
import com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback
import com.arthenica.ffmpegkit.ReturnCode
import kotlinx.coroutines.CancellableContinuation
import java.io.File
import kotlin.coroutines.resume

/**
 * Ends an audio extraction: the cached input copy is deleted and the waiting coroutine gets the
 * output file, or null when FFmpeg failed or wrote nothing.
 */
class ExtractAudioCallback(
    private val cont: CancellableContinuation<File?>,
    private val outputFile: File,
    private val inputFile: File
) : FFmpegSessionCompleteCallback {
    override fun apply(session: FFmpegSession) {
        // The input copy is deleted whether FFmpeg succeeded or not.
        inputFile.delete()
        // An empty or missing output counts as failure, even when FFmpeg reports success.
        val ok = ReturnCode.isSuccess(session.returnCode) && outputFile.exists() && outputFile.length() > 0
        // Skips the resume once the coroutine is no longer active, such as after it is cancelled.
        if (cont.isActive) {
            cont.resume(if (ok) outputFile else null)
        }
    }
}
