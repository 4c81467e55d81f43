/*
 * Runs one text-to-speech generation for a TtsPanel and reflects the outcome in its UI. run shows
 * progress and, when hasFile is set, copies the panel's selected URI into a cache file. It then
 * calls SynthesizeSpeechCoroutine on the IO dispatcher with the text, the panel's speaking style,
 * the value 1.0f and that file. A non-null result stores the output file on the panel, enables
 * playback and download, and upserts a history entry. Every exit path ends with
 * resetGenerateButton.
 */
package unnamed

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.velnebex.app.R
import com.velnebex.app.models.TtsHistoryItem
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GenerateSpeechCoroutine(
    private val panel: TtsPanel,
    private val hasFile: Boolean,
    private val textInput: String
) {
    suspend fun run() {
        try {
            // Show progress
            panel.setProgress("Processing...", true)

            // Copy URI to temp file (if needed)
            val localFile: File? = if (hasFile) {
                // The !! throws when hasFile is true but no URI is selected; the catch below then
                // clears progress and shows the error.
                panel.copyUriToCache(panel.selectedUri!!)
            } else {
                null
            }

            localFile?.absolutePath
            localFile?.length()

            panel.setProgressText("Generating speech...")

            // The same s goes to synthesis and into the history item, so both record 1.0f.
            val s = 1.0f
            val result = withContext(Dispatchers.IO) {
                SynthesizeSpeechCoroutine(
                    panel,
                    textInput,
                    panel.speakingStyle,
                    s,
                    localFile
                ).run()
            }
            // Progress is cleared before the result check; on success the completion line comes
            // back below.
            panel.setProgress()

            // A null result only shows a toast; tempFile and the button states stay as they were.
            if (result != null) {
                val (audioBytes, outputFile) = result
                outputFile.absolutePath
                outputFile.length()

                panel.tempFile = outputFile

                // Enable play/download buttons
                panel.rootView?.findViewById<LinearLayout>(R.id.playTtsBtn)?.isEnabled = true
                panel.rootView?.findViewById<LinearLayout>(R.id.downloadTtsBtn)?.isEnabled = true

                // Save to history
                val voiceLabel = (if (panel.voiceProvider == "microsoft") panel.microsoftVoices else panel.geminiVoices)
                    .find { it.id == panel.voiceId }?.name ?: panel.voiceId

                // The voice label comes from the provider's voice list ("microsoft" or else
                // Gemini) and falls back to the raw voiceId. The text is cut to its first 100
                // characters, an empty tone is stored as null, and the status is "completed".
                val item = TtsHistoryItem(
                    audioBytes,
                    textInput.take(100),
                    panel.voiceProvider,
                    voiceLabel,
                    panel.languageCode,
                    panel.tone.ifEmpty { null },
                    s,
                    outputFile.absolutePath,
                    System.currentTimeMillis(),
                    "completed"
                )
                panel.history.upsertItem(item)

                // The progress line stays up with the finished audio's duration.
                panel.rootView?.findViewById<TextView>(R.id.ttsProgressText)?.visibility = View.VISIBLE
                CompletionNotifier(panel.audioDuration, panel).complete()
                Toast.makeText(panel.activity, "Audio generated!", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(panel.activity, "TTS generation failed", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            e.message
            // Progress is cleared here too, since an exception can skip the clear that follows
            // synthesis.
            panel.setProgress()
            Toast.makeText(panel.activity, "Error: " + e.message, Toast.LENGTH_SHORT).show()
        }
        // Sits outside the try, so it runs after success, a null result or a caught exception.
        panel.resetGenerateButton()
    }
}
