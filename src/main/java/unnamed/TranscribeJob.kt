/*
 * Bundles the caption dialog's views, the video and both languages into a suspend function object.
 * Calling it passes all of them to CaptionTranscribeCoroutine.
 */
package unnamed

import android.app.AlertDialog
import android.net.Uri
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import kotlinx.coroutines.CoroutineScope

/** The auto-caption run started by the dialog's generate button (ActionClickListener2 variant 1). */
class TranscribeJob(
    private val progressText: TextView,
    private val controller: AudioExtractorHost,
    private val generateBtn: Button,
    private val progressBar: ProgressBar,
    private val videoUri: Uri,
    private val sourceLang: String,
    private val targetLang: String,
    private val dialog: AlertDialog
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is unused, so the work runs in whichever coroutine invokes this object.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        CaptionTranscribeCoroutine(progressText, controller, generateBtn, progressBar, videoUri, sourceLang, targetLang, dialog)
    }
}
