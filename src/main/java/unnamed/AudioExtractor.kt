package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.velnebex.app.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import java.io.File

/**
 * Controller of the transcript tool (layout_transcript): the picked file, the chosen output format,
 * the running job and the transcript shown. clearCallback is the tool's way back home.
 */
class AudioExtractor(
    @JvmField val activity: Activity,
    contentFrame: ViewGroup,
    @JvmField val clearCallback: () -> Unit
) {
    @JvmField val context: Context = activity
    @JvmField var rootView: View? = null
    /**
     * With SupervisorJob one failed job does not cancel the scope, so later jobs can still start;
     * Main because jobs update views.
     */
    @JvmField val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    @JvmField var job: Job? = null
    @JvmField var intentCallback: ((Intent) -> Unit)? = null
    @JvmField val apiClient = HttpRequestHelper(activity, 2)
    @JvmField val accountManager = AccountManager(activity)
    @JvmField val historyStore = TranscriptHistoryStore(activity)
    @JvmField var selectedUri: Uri? = null
    @JvmField var fileName: String = ""
    @JvmField var isVideo: Boolean = false
    /**
     * The output format stays "txt" until another is chosen.
     */
    @JvmField var format: String = "txt"
    @JvmField var transcript: String = ""

    /** Shows or hides the progress bar and its status line. */
    fun setProgress(message: String, visible: Boolean) {
        // Before the layout is inflated there is nothing to update.
        val root = rootView ?: return
        root.findViewById<ProgressBar>(R.id.transcriptProgressBar)?.visibility = if (visible) View.VISIBLE else View.GONE
        root.findViewById<TextView>(R.id.transcriptStatusText)?.let {
            it.visibility = if (visible) View.VISIBLE else View.GONE
            it.text = message
        }
    }

    fun setStatus(message: String) {
        rootView?.findViewById<TextView>(R.id.transcriptStatusText)?.text = message
    }

    fun hideLoading() {
        setProgress("", false)
    }

    /** The generate button, disabled by ClickRouter while a job runs, becomes usable again. */
    fun onDone() {
        val button = rootView?.findViewById<LinearLayout>(R.id.generateTranscriptBtn) ?: return
        button.isEnabled = true
        (button.getChildAt(1) as? TextView)?.text = "Generate Transcript"
    }

    /** Stops the running job and forgets the picked file and the transcript. */
    fun onClear() {
        // Cancelled first, because once the field is null the job can no longer be reached to
        // cancel it.
        job?.cancel(null)
        job = null
        selectedUri = null
        fileName = ""
        transcript = ""
    }

    /**
     * Copies the picked file into the cache, keeping its extension; null when it cannot be read.
     */
    fun copyUriToCache(uri: Uri): File? {
        return try {
            // This is the extension of the picked name, or "" when there is no dot. For example,
            // "talk.mp3" gives input_<ms>.mp3.
            val ext = fileName.substringAfterLast('.', "")
            // The millisecond time keeps each run's copy under its own name.
            val target = File(activity.cacheDir, "input_${System.currentTimeMillis()}" + if (ext.isEmpty()) "" else ".$ext")
            // A null stream from the resolver also yields null.
            val input = activity.contentResolver.openInputStream(uri) ?: return null
            input.use { inp -> target.outputStream().use { out -> inp.copyTo(out) } }
            target
        } catch (e: Exception) {
            // Any read or write failure yields null.
            null
        }
    }
}
