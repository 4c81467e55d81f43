package unnamed

import android.widget.Toast
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The generate job of the subtitle panel: the picked file (its audio extracted when it is a video)
 * is submitted, then SubtitleJobPoller follows the job to its SRT.
 */
class SubmitAudioWork(private val panel: SubtitlePanel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val uri = panel.fileUri ?: return
            panel.showProgress(if (panel.isVideo) "Extracting audio..." else "Preparing...", true)
            val audioFile = withContext(Dispatchers.IO) {
                if (panel.isVideo) AudioExtractionJob(panel, uri).run()
                else SubtitlePanel.copyUriToCache(panel, uri)
            }
            if (audioFile == null) {
                SubtitlePanel.clearProgress(panel)
                Toast.makeText(panel.activity, "Failed to process file", Toast.LENGTH_SHORT).show()
                SubtitlePanel.resetGenerateButton(panel)
                return
            }
            panel.showProgress("Uploading...", true)
            val jobId = withContext(Dispatchers.IO) { panel.submitTranscription(audioFile) }
            if (jobId == null) {
                SubtitlePanel.clearProgress(panel)
                SubtitlePanel.resetGenerateButton(panel)
                return
            }
            panel.showProgress("Waiting...", true)
            SubtitleJobPoller(panel, jobId).poll(scope)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            SubtitlePanel.clearProgress(panel)
            AppUtils.showToast("Error: ", e.message, panel.activity, Toast.LENGTH_SHORT)
            SubtitlePanel.resetGenerateButton(panel)
        }
    }
}
