/*
 * Runs the transcription flow for the controller's selected file: it prepares an audio file,
 * uploads it to get a transcript id, and then starts polling. Audio input is copied to the cache
 * as it is, while video first has its audio extracted on the IO dispatcher. A null file, a null
 * id, cancellation and any caught exception each hide loading and call onDone. On success neither
 * of those calls is made here; polling is launched as a separate job instead.
 */
package unnamed

import android.widget.Toast
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TranscribeAudioCoroutine(private val controller: AudioExtractor) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            controller.setProgress("Preparing...", true)
            // Video input needs its audio track extracted before upload
            val audioFile: File? = if (!controller.isVideo) {
                // selectedUri must be set before invoke. If it is null, the !! throws, and the
                // generic catch turns that into an error toast.
                controller.copyUriToCache(controller.selectedUri!!)
            } else {
                controller.setStatus("Extracting audio...")
                withContext(Dispatchers.IO) { ExtractAudioCoroutine(controller, controller.selectedUri!!).run() }
            }
            if (audioFile == null) {
                controller.hideLoading()
                Toast.makeText(
                    controller.activity,
                    "Failed to process file",
                    Toast.LENGTH_SHORT
                ).show()
                controller.onDone()
                return
            }
            controller.setStatus("Uploading...")
            // Uploading runs on the IO dispatcher; a null id means submission failed and ends the
            // flow with a toast.
            val transcriptId =
                withContext(Dispatchers.IO) { TranscriptUploader(audioFile, controller).upload() }
            if (transcriptId == null) {
                controller.hideLoading()
                Toast.makeText(
                    controller.activity,
                    "Failed to submit transcription",
                    Toast.LENGTH_SHORT
                ).show()
                controller.onDone()
                return
            }
            // Polling runs as its own job in the controller scope and is kept in job,
            // so this method returns while polling continues.
            controller.job = controller.scope.launch {
                TranscriptPollingTask(controller, transcriptId).run()
            }
        } catch (e: CancellationException) {
            controller.hideLoading()
            controller.onDone()
            return
        } catch (e: Exception) {
            controller.hideLoading()
            AppUtils.showToast(
                "Error: ",
                e.message,
                controller.activity, Toast.LENGTH_SHORT
            )
            controller.onDone()
        }
    }
}
