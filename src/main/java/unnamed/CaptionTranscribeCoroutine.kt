/*
 * Generates captions automatically for a video: it gets an audio file, submits it to a subtitle
 * service, polls the job, then loads the returned SRT into the editor state and renders it at the
 * video's size. An existing custom audio file takes priority, and extraction is the fallback.
 * Network and extraction calls run on Dispatchers.IO, but views are touched directly in between,
 * so the caller's coroutine must already run on the main thread. If getting the audio or
 * submitting it fails, the button is re-enabled and the progress bar hidden. Every later outcome
 * dismisses the dialog instead.
 */
package unnamed

import android.app.AlertDialog
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File

suspend fun CaptionTranscribeCoroutine(progressText: TextView, controller: AudioExtractorHost, generateBtn: Button, progressBar: ProgressBar, videoUri: Uri, sourceLang: String, targetLang: String, dialog: AlertDialog) {
    try {
        progressText.setText("Preparing audio...")
        val audioFile = run {
            // Extraction is used instead when any link in this null chain is missing or the file
            // is absent on disk.
            val customFile = controller.activityAction?.activity?.customAudioFile
            if (customFile != null && customFile.exists()) {
                progressText.setText("Using recap audio...")
                customFile.getAbsolutePath()
                customFile
            } else {
                progressText.setText("Extracting audio...")
                // With no trimProvider this is null, and the extractor receives null as the range.
                val trimRange = controller.trimProvider?.invoke()
                // The extractor may return null, and the check below handles that.
                withContext(Dispatchers.IO) { AudioExtractor2(controller, videoUri, trimRange).extract() }
            }
        }
        if (audioFile == null) {
            Toast.makeText(controller.activity, "Failed to get audio", Toast.LENGTH_SHORT).show()
            generateBtn.setEnabled(true)
            progressBar.setVisibility(View.GONE)
        } else {
            progressText.setText("Submitting...")
            val jobId = withContext(Dispatchers.IO) {
                val resp = controller.client.requestSubtitle(audioFile, sourceLang, targetLang)
                // Only HTTP 202 yields a job id; any other code gives null. A 202 body without
                // job_id throws JSONException, which the outer catch handles.
                if (resp.code == 202) JSONObject(resp.body).getString("job_id") else null
            }
            if (jobId == null) {
                Toast.makeText(controller.activity, "Failed to submit", Toast.LENGTH_SHORT).show()
                generateBtn.setEnabled(true)
                progressBar.setVisibility(View.GONE)
            } else {
                var srtContent: String? = null
                // The counter rises before any continue, so failed polls also use up attempts: 120
                // × 3 s gives about 6 minutes of waiting plus request time.
                var i = 0
                // Poll the job status every 3 seconds, up to 120 attempts
                while (i < 120) {
                    // The delay comes before the first status request, so the first check happens
                    // about 3 s after submitting.
                    delay(3000L)
                    i++
                    val response = withContext(Dispatchers.IO) { controller.client.fetchSubtitleJob(jobId) }
                    // A non-200 poll skips JSON parsing and simply waits for the next attempt.
                    if (response.code != 200) continue
                    val json = JSONObject(response.body)
                    // Any other status, or a missing one (optString returns ""), changes nothing
                    // and polling continues.
                    when (json.optString("status")) {
                        "queued" -> progressText.setText("Waiting...")
                        "processing" -> progressText.setText(json.optString("message", "Processing..."))
                        "completed" -> {
                            progressText.setText("Downloading...")
                            // A non-empty target language asks for "translated", and an empty one
                            // asks for "original".
                            val format = if (targetLang.isNotEmpty()) "translated" else "original"
                            val transcriptResponse = withContext(Dispatchers.IO) { controller.client.downloadSubtitle(jobId, format) }
                            // A non-200 download still breaks the loop, leaving srtContent null,
                            // so the "Timed out or failed" toast follows.
                            if (transcriptResponse.code == 200) {
                                srtContent = transcriptResponse.body
                            }
                            break
                        }
                        "failed" -> {
                            // srtContent stays null here, so this toast is followed by "Timed out
                            // or failed" after the loop.
                            Toast.makeText(controller.activity, json.optString("message", "Failed"), Toast.LENGTH_LONG).show()
                            break
                        }
                    }
                }
                withContext(Dispatchers.Main) {
                    dialog.dismiss()
                    if (srtContent != null) {
                        // The millisecond timestamp keeps names distinct between runs. The content
                        // is written and read back before parsing.
                        val srtFile = File(controller.activity.cacheDir, "auto_" + System.currentTimeMillis() + ".srt")
                        srtFile.writeText(srtContent)
                        val loaded = controller.editorState.parseSrt(srtFile.readText())
                        if (loaded) {
                            // These 1920×1080 defaults are kept when metadata is missing, isn't
                            // numeric, or reading it throws.
                            var videoWidth = 1920
                            var videoHeight = 1080
                            val retriever = MediaMetadataRetriever()
                            // Exceptions from the retriever are swallowed, and release runs either
                            // way.
                            try {
                                retriever.setDataSource(controller.activity, videoUri)
                                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.let { it.toIntOrNull()?.let { w -> videoWidth = w } }
                                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.let { it.toIntOrNull()?.let { h -> videoHeight = h } }
                            } catch (e: Exception) {}
                            finally { retriever.release() }
                            // The bitmaps are rendered before the crop view is invalidated, so its
                            // redraw shows the new captions.
                            controller.editorState.renderBitmaps(videoWidth, videoHeight)
                            controller.cropView?.invalidate()
                            controller.updateCount(controller.editorState.entries.size)
                            Toast.makeText(controller.activity, "Auto caption ready!", Toast.LENGTH_SHORT).show()
                        }
                        // The temporary file is deleted whether or not parseSrt succeeded.
                        srtFile.delete()
                    } else {
                        Toast.makeText(controller.activity, "Timed out or failed", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    } catch (e: Exception) {
        // Any exception from the steps above ends up here. The button and progress bar are left as
        // they are.
        withContext(Dispatchers.Main) {
            dialog.dismiss()
            Toast.makeText(controller.activity, "Error: " + e.message, Toast.LENGTH_SHORT).show()
        }
    }

}
