/*
 * Submits through ThumbnailUploader on Dispatchers.IO, then stores the returned id and launches
 * ThumbnailJobPoller in the manager's scope. A null result, cancellation or any exception resets
 * the button and clears the state. SubmitScriptJob wraps this as a coroutine body.
 */
package unnamed

import android.widget.Toast
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SubmitScriptJob(
    private val manager: ThumbnailManager,
    continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = manager.submitScriptJob()
}

suspend fun ThumbnailManager.submitScriptJob() {
    try {
        showProgress("Submitting...", true)
        val submitResult = withContext(Dispatchers.IO, ThumbnailUploader(this))
        // A null id counts as a failed submit.
        if (submitResult == null) {
            resetButton()
            clearState()
            Toast.makeText(activity, "Failed to submit", Toast.LENGTH_SHORT).show()
            return
        }
        // thumbnailId is set before the poller starts, so the poller's work can already read the id.
        thumbnailId = submitResult
        job = scope.launch(block = ThumbnailJobPoller(this, submitResult))
    } catch (e: CancellationException) {
        resetButton()
        clearState()
    } catch (e: Exception) {
        resetButton()
        clearState()
        AppUtils.showToast("Error: ", e.message, activity, 0)
    }
}
