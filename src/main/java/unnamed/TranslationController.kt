/*
 * Drives the translation screen. It fills the language and style spinners from pairs whose first
 * item is stored and whose second is shown. It polls a translation job until the job completes,
 * fails or runs out of tries, and it refreshes the history dialog. Views are looked up through
 * rootView, so the UI helpers do nothing until rootView is set. Coroutines start on a main-thread
 * scope; network and history fetches switch to the IO dispatcher, and view updates run on Main.
 */
package unnamed

import kotlin.Pair
import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.velnebex.app.R
import com.velnebex.app.network.TranscriptResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Handles translation service UI setup and polling.
 */
class TranslationController(
    @JvmField val activity: Activity,
    contentFrame: ViewGroup,
    val callback: () -> Unit
) {

    /**
     * With a SupervisorJob, one failing child coroutine does not cancel the others started in this
     * scope.
     */
    @JvmField val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    val httpHelper = HttpRequestHelper(activity, 2)
    val dialogHelper = DialogHelper(activity)
    val toastHelper = AccountManager(activity)

    /**
     * Every view lookup goes through this reference with safe calls, so the UI updates are skipped
     * while it is null.
     */
    @JvmField var rootView: View? = null

    /**
     * Empty until a translation is shown or restored from history; copy and save read it.
     */
    var translatedText: String = ""
    var originalText: String = ""
    /** Opens the file picker for an SRT to load; set by the home screen, which owns the launcher. */
    var srtPicker: ((Intent) -> Unit)? = null
    var targetLanguage: String = ""
    /**
     * Stays "natural" unless a style is chosen, because populateStyles does not reset it.
     */
    var style: String = "natural"

    /**
     * Each pair is a stored code first and a display label second.
     */
    var targetLanguages: List<Pair<String, String>> = emptyList()
    var styles: List<Pair<String, String>> = emptyList()

    // Polls the job status once a second, up to 60 times
    suspend fun pollTranslation(jobId: String): String? {
        // Each try waits first, so a job gets roughly 60 seconds plus request time before polling
        // gives up.
        for (attempt in 1..60) {
            delay(1000)
            try {
                val resp: TranscriptResponse = withContext(Dispatchers.IO) { httpHelper.getTranslationStatus(jobId) }
                // A non-200 reply uses up a try without touching the UI.
                if (resp.code != 200) continue
                val json = JSONObject(resp.body)
                val status = json.optString("status", "")
                val message = json.optString("message", "")

                // Queued, processing and unknown statuses fall through, and the next try follows.
                when (status) {
                    "queued" -> { }
                    "processing" -> {
                        val progress = json.optString("progress", "")
                    }
                    "completed" -> {
                        // Returns the text even when it is empty because the field is missing.
                        val translatedText = json.optString("translated_text", "")
                        translatedText.take(50)
                        return translatedText
                    }
                    "failed" -> {
                        // Falls back to the generic message when no error_message field is
                        // present.
                        val errorMsg = json.optString("error_message", message)
                        // Views and toasts must be touched on the main thread.
                        withContext(Dispatchers.Main) {
                            setProgress("", false)
                            resetTranslateButton()
                            Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show()
                        }
                        return null
                    }
                }
            } catch (e: Exception) {
                // Parse and network errors are logged, and polling continues.
                Log.w("TranslationService", "⚠️ Poll #$attempt error: ${e.message}")
            }
        }
        // After the last try, the UI is reset quietly, with no toast, and null is returned.
        withContext(Dispatchers.Main) {
            setProgress("", false)
            resetTranslateButton()
        }
        return null
    }

    fun resetTranslateButton() {
        // The label is expected to be the button's second child.
        val btn = rootView?.findViewById<LinearLayout>(R.id.translateBtn)
        btn?.isEnabled = true
        (btn?.getChildAt(1) as? TextView)?.text = "Translate"
    }

    /**
     * The bar and its text are always shown or hidden together, and the text is replaced even when
     * hidden.
     */
    fun setProgress(text: String, visible: Boolean) {
        rootView?.findViewById<ProgressBar>(R.id.translationProgress)?.visibility = if (visible) View.VISIBLE else View.GONE
        rootView?.findViewById<TextView>(R.id.translationProgressText)?.let {
            it.visibility = if (visible) View.VISIBLE else View.GONE
            it.text = text
        }
    }

    fun populateTargetLanguages() {
        val spinner = rootView?.findViewById<Spinner>(R.id.targetLanguageSpinner)
        // Nothing happens when the view is missing or the list is empty.
        if (spinner != null && targetLanguages.isNotEmpty()) {
            spinner.adapter = ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, targetLanguages.map { it.second })
            // The 2 tells the shared listener this spinner is the target-language one; styles use
            // 3.
            spinner.onItemSelectedListener = TtsSpinnerListener(this, 2)
            // Preselects the first language's code so that a value exists before the user picks
            // one.
            if (targetLanguages.isNotEmpty()) targetLanguage = targetLanguages[0].first
        }
    }

    fun populateStyles() {
        val spinner = rootView?.findViewById<Spinner>(R.id.styleSpinner)
        if (spinner != null && styles.isNotEmpty()) {
            spinner.adapter = ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, styles.map { it.second })
            spinner.onItemSelectedListener = TtsSpinnerListener(this, 3)
        }
    }

    /** Pulls the server history into the local store, then shows the local list in the dialog. */
    suspend fun syncHistory(loadingBar: ProgressBar, loadingText: TextView, recycler: RecyclerView, emptyText: TextView, clearBtn: View, dialogView: View) {
        // Waits for the server pull to finish, then binds on the caller's dispatcher.
        withContext(Dispatchers.IO) { TranslateHistoryFetcher(dialogHelper).fetch() }
        bindHistory(loadingBar, loadingText, emptyText, recycler, clearBtn, dialogView)
    }

    /** Shows the local list again in an open history dialog, after a deletion or a clear. */
    suspend fun loadHistoryToRecycler(dialogView: View) {
        // The !! checks throw if the dialog layout lacks any of these views.
        bindHistory(dialogView.findViewById<ProgressBar>(R.id.historyLoadingBar)!!, dialogView.findViewById<TextView>(R.id.historyLoadingText)!!,
            dialogView.findViewById<TextView>(R.id.historyEmptyText)!!, dialogView.findViewById<RecyclerView>(R.id.historyRecyclerView)!!,
            dialogView.findViewById<View>(R.id.clearHistoryBtn)!!, dialogView)
    }
}

/** Opens the history dialog, as the history button does. */
fun showHistoryDialog(owner: TranslationController, dialogView: View, view: View) {
    // Builds a new listener on each call and passes the clicked view straight through.
    ResultButtonClickListener(owner, 1).onClick(view)
}
