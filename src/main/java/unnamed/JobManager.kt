package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.velnebex.app.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope

/**
 * Controller of the vocal remover (layout_vocal_remover): the picked song, the output format, the
 * server job and its progress and result views. onClose is the tool's way back home.
 */
class JobManager(
    @JvmField val activity: Activity,
    contentFrame: ViewGroup,
    @JvmField val onClose: () -> Unit
) {
    @JvmField val context: Context = activity
    @JvmField var rootView: View? = null
    /**
     * Under SupervisorJob, one failing child cancels neither the scope nor its other children.
     * Children run on the main thread.
     */
    @JvmField val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    @JvmField var job: Job? = null
    @JvmField var audioPicker: ((Intent) -> Unit)? = null
    @JvmField val apiClient = HttpRequestHelper(activity, 2)
    @JvmField var selectedUri: Uri? = null
    @JvmField var fileName: String = ""
    @JvmField var outputFormat: String = "mp3"
    @JvmField var jobId: String? = null

    /** The provider's display name of the file, "audio" when it reports none. */
    fun queryFileName(uri: Uri): String {
        var name = "audio"
        // query may return null, and then the name stays "audio". use closes the cursor.
        activity.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            val index = cursor.getColumnIndex("_display_name")
            if (cursor.moveToFirst() && index >= 0) {
                // A null column value keeps "audio".
                name = cursor.getString(index) ?: name
            }
        }
        return name
    }

    /** The extension of the file's display name, lower-cased; null when the name has none. */
    fun extensionOf(uri: Uri): String? {
        // This takes the text after the last dot: "song.MP3" gives "mp3", while "song" gives "",
        // which becomes null.
        val ext = queryFileName(uri).substringAfterLast('.', "").lowercase()
        return ext.ifEmpty { null }
    }

    /** Shows or hides the progress views; the separate button is off while they show. */
    fun showProgress(message: String, visible: Boolean) {
        // Nothing is shown before rootView is set.
        val root = rootView ?: return
        root.findViewById<ProgressBar>(R.id.vrProgressBar)?.let {
            it.visibility = if (visible) View.VISIBLE else View.GONE
            // The bar is always indeterminate, so no percentage is ever shown.
            it.isIndeterminate = true
        }
        root.findViewById<TextView>(R.id.vrProgressText)?.let {
            it.visibility = if (visible) View.VISIBLE else View.GONE
            it.text = message
        }
        // Hiding the progress enables the button again, so resetProgress also frees it.
        root.findViewById<Button>(R.id.vrGenerateBtn)?.isEnabled = !visible
    }

    fun resetProgress() {
        showProgress("", false)
    }

    /** Shows the finished job's stem sizes and its download buttons. */
    fun showResult(vocalSize: Long, instrumentalSize: Long) {
        val root = rootView ?: return
        root.findViewById<TextView>(R.id.vrVocalsSize)?.text = formatSize(vocalSize)
        root.findViewById<TextView>(R.id.vrInstrumentalSize)?.text = formatSize(instrumentalSize)
        root.findViewById<LinearLayout>(R.id.vrResultSection)?.visibility = View.VISIBLE
    }

    /** Follows the server job until it completes, fails or times out (SeparationPoller). */
    suspend fun pollJob(id: String) {
        // coroutineScope waits for every child the poller starts. A failing child cancels the
        // others and rethrows here.
        coroutineScope {
            with(SeparationPoller(this@JobManager, id)) { pollUntilDone() }
        }
    }

    private fun formatSize(bytes: Long): String = when {
        // The comparisons are strict: exactly 1048576 bytes gives "1024 KB", and 5242880 gives
        // "5.0 MB". The decimal mark follows the default locale.
        bytes > 1048576L -> String.format("%.1f MB", bytes / 1048576.0)
        bytes > 1024L -> String.format("%.0f KB", bytes / 1024.0)
        else -> "$bytes B"
    }
}
