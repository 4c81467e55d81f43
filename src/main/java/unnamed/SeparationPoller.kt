/*
 * Follows a vocal-separation job by fetching its status again and again through the owner's API
 * client and showing the progress in the owner's views. Each round waits, fetches on
 * Dispatchers.IO, then sets the progress bar and text on Dispatchers.Main. A completed status
 * passes the vocal and instrumental byte sizes to owner.showResult. A failed status shows the
 * job's error, and running out of rounds or losing the scope shows Timed out. Every exit calls
 * owner.resetProgress first.
 */
package unnamed

import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.velnebex.app.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal class SeparationPoller(
    private val owner: JobManager,
    private val jobId: String
) {
    // Polls the job status every 3 seconds, giving up after 120 attempts.
    suspend fun CoroutineScope.pollUntilDone() {
        var vocalSize = 0L; var instSize = 0L
        repeat(120) {
            // When the scope is no longer active, polling stops with the same "Timed out" message.
            if (!isActive) {
                owner.resetProgress(); Toast.makeText(owner.context, "Timed out", Toast.LENGTH_SHORT).show()
                return
            }

            // The wait comes before the fetch, so the first request goes out 3 s after polling
            // starts, and 120 rounds take at least 360 s.
            delay(3000)
            val resp = withContext(Dispatchers.IO) { owner.apiClient.fetchVocalRemoverJob(jobId) }
            // A non-200 response is skipped and the loop goes on to the next round.
            if (resp.code == 200) {
                var obj = JSONObject(resp.body)
                // The status fields can sit at the top level or inside a data object.
                if (obj.has ("data")) obj = obj.getJSONObject("data")
                val st = obj.optString("status", ""); val prog = obj.optInt("progress", 0)
                // When status_message is missing, stage is shown instead, so progress 40 with
                // stage X reads "40% - X".
                val msg = obj.optString("status_message", obj.optString("stage", ""))
                vocalSize = obj.optLong("vocal_size_bytes", 0); instSize = obj.optLong("instrumental_size_bytes", 0)
                val error = obj.optString("error_message", "Separation failed")

                withContext(Dispatchers.Main) {
                    owner.rootView?.let { root ->
                        root.findViewById<ProgressBar>(R.id.vrProgressBar)?.let { it.isIndeterminate = false; it.progress = prog }
                        root.findViewById<TextView>(R.id.vrProgressText)?.text = "$prog% - $msg"
                    }
                }
                if (st == "completed") {
                    owner.resetProgress(); owner.showResult(vocalSize, instSize)
                    Toast.makeText(owner.context, "Separation complete!", Toast.LENGTH_SHORT).show()
                    return
                }
                if (st == "failed") {
                    owner.resetProgress(); Toast.makeText(owner.context, error, Toast.LENGTH_LONG).show()
                    return
                }
            }
        }
        // This line is reached only when all 120 rounds pass without a completed or failed status.
        owner.resetProgress(); Toast.makeText(owner.context, "Timed out", Toast.LENGTH_SHORT).show()
    }
}
