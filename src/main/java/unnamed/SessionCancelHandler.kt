package unnamed

import com.arthenica.ffmpegkit.FFmpegSession
import java.io.File

/**
 * Runs when the extraction coroutine is cancelled: the partial output is deleted.
 */
class SessionCancelHandler(
    private val session: FFmpegSession,
    private val outputFile: File
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        // Cancel runs first so the session stops writing to the file being deleted.
        session.cancel()
        outputFile.delete()
    }
}
