/*
 * Acts on a job's status: completed shows the result sizes, failed shows a toast, and any other
 * status restarts polling.
 */
package unnamed

import android.widget.Toast
import kotlinx.coroutines.launch
import org.json.JSONObject

class JobStatusCoroutine(
    private val status: String,
    private val manager: JobManager,
    private val data: JSONObject,
    private val jobId: String
) {
    suspend fun run() {
        if (status == "completed") {
            manager.resetProgress()
            // Missing size fields default to 0 bytes.
            val vocalSize = data.optLong("vocal_size_bytes", 0)
            val instrSize = data.optLong("instrumental_size_bytes", 0)
            manager.showResult(vocalSize, instrSize)
        } else if (status == "failed") {
            manager.resetProgress()
            Toast.makeText(manager.activity, "Job failed", Toast.LENGTH_SHORT).show()
        } else {
            // Not finished yet -> restart polling
            manager.job?.cancel(null)
            // Cancelling the old job before replacing it leaves manager.job pointing at a single,
            // fresh polling coroutine.
            manager.job = manager.scope.launch {
                manager.pollJob(jobId)
            }
        }
    }
}
