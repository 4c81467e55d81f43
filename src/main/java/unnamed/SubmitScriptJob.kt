package unnamed

import android.widget.Toast
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Submits the job off the main thread and, when it succeeds, stores the returned id and starts
 * polling it.
 */
suspend fun ThumbnailController.submitScriptJob() {
    try {
        setProgress("Submitting...", true)
        val submitResult = withContext(Dispatchers.IO, ThumbnailUploader(this))
        // A null result means the submit failed, so the button and state are reset before the user
        // is told.
        if (submitResult == null) {
            resetButton()
            clearState()
            Toast.makeText(activity, "Failed to submit", Toast.LENGTH_SHORT).show()
            return
        }
        // scriptId is set before the poller starts, so the poller's work can already read the id.
        scriptId = submitResult
        pollJob = coroutineScope.launch(block = ThumbnailJobPoller(this, submitResult))
    } catch (e: CancellationException) {
        resetButton()
        clearState()
    } catch (e: Exception) {
        resetButton()
        clearState()
        HttpHelper.toastWithPrefix("Error: ", e.message, activity, 0)
    }
}
