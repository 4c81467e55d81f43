/*
 * Loads one job by fetching it on the IO dispatcher, unwrapping an optional data object and
 * passing its status to JobStatusCoroutine on the main dispatcher. A non-200 code or any exception
 * resets progress and shows a toast instead.
 */
package unnamed

import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class JobLoadCoroutine(private val manager: JobManager, private val jobId: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val response = withContext(Dispatchers.IO) {
                JobFetchCoroutine(manager, jobId).run()
            }
            // Non-200 responses return here after resetting progress, so no JSON parsing is
            // attempted.
            if (response.code != 200) {
                manager.resetProgress()
                Toast.makeText(manager.activity, "Failed to load job", Toast.LENGTH_SHORT).show()
                return
            }

            val json = JSONObject(response.body)
            // Accepts both a wrapped data object and a bare job object; a missing status becomes
            // an empty string, which JobStatusCoroutine handles as not finished.
            val data = if (json.has("data")) json.getJSONObject("data") else json
            val status = data.optString("status", "")

            withContext(Dispatchers.Main) {
                JobStatusCoroutine(status, manager, data, jobId).run()
            }
        } catch (e: Exception) {
            manager.resetProgress()
            AppUtils.showToast("Error: ", e.message, manager.activity, Toast.LENGTH_SHORT)
        }
    }
}
