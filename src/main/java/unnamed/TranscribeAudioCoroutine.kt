package unnamed

import android.widget.Toast
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TranscribeAudioCoroutine(private val controller: AudioExtractor) {
    suspend fun run() {
        try {
            controller.setProgress("Preparing...", true)
            // Video input needs its audio track extracted before upload
            val audioFile: File? = if (!controller.isVideo) {
                controller.toFile(controller.mediaUri!!)
            } else {
                controller.setStatus("Extracting audio...")
                withContext(Dispatchers.IO) { ExtractAudioCoroutine(controller, controller.mediaUri!!).run() }
            }
            // A null file means conversion or extraction failed; the state is reset and processing
            // finished before returning.
            if (audioFile == null) {
                controller.resetState()
                Toast.makeText(
                    controller.activity,
                    "Failed to process file",
                    Toast.LENGTH_SHORT
                ).show()
                controller.finishProcessing()
                return
            }
            controller.setStatus("Uploading...")
            val transcriptId =
                withContext(Dispatchers.IO) { TranscriptUploader(audioFile, controller).run() }
            // A null id means the upload did not yield a transcript, so polling is never started.
            if (transcriptId == null) {
                controller.resetState()
                Toast.makeText(
                    controller.activity,
                    "Failed to submit transcription",
                    Toast.LENGTH_SHORT
                ).show()
                controller.finishProcessing()
                return
            }
            // Polling runs as its own job in the controller scope and is kept in transcriptionJob,
            // so this method returns while polling continues.
            controller.transcriptionJob = controller.scope.launch {
                TranscriptPollingTask(controller, transcriptId).run()
            }
        } catch (e: CancellationException) {
            controller.resetState()
            controller.finishProcessing()
            return
        } catch (e: Exception) {
            controller.resetState()
            AppUtils.showToast(
                "Error: ",
                e.message,
                controller.activity, Toast.LENGTH_SHORT
            )
            controller.finishProcessing()
        }
    }
}
