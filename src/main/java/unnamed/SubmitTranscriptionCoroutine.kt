/*
 * Polls a transcription job's status until it finishes, fails, or runs out of attempts. Status
 * requests run on the IO dispatcher and UI updates run in the caller's context. On "completed" the
 * transcript body is downloaded, stored in transcript and in historyStore, then shown. On "failed"
 * the server's message is shown, and "processing" or "queued" only update the status line. Each
 * return path calls hideLoading, shows a toast and then onDone, so callers can treat onDone as the
 * end of one polling run.
 */
package unnamed

import android.util.Log
import android.widget.TextView
import android.widget.Toast
import com.velnebex.app.R
import com.velnebex.app.models.TranscriptHistoryItem
import com.velnebex.app.network.ApiConfig
import com.velnebex.app.network.TranscriptResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

internal suspend fun AudioExtractor.pollTranscript(jobId: String) {
    val intervalMs = 3000L
    // With a 3000 ms interval, 120 attempts give roughly 6 minutes of waiting, plus the time each
    // request takes.
    val maxAttempts = 120
    var attempts = 0

        // Initial delay before first poll
        if (!currentCoroutineContext().isActive) {
            // A coroutine that is already cancelled before the first poll is reported as a timeout
            // and finishes at once.
            hideLoading(); Toast.makeText(activity, "Transcription timed out", Toast.LENGTH_SHORT).show(); onDone(); return@pollTranscript
        }
        delay(intervalMs)

        while (true) {
            // attempts counts every poll, whether it succeeded or not, so both the failure limit
            // and maxAttempts use the same counter.
            attempts++
            val statusResp = try {
                // An IOException becomes null and counts as a failed request; any other exception
                // propagates out of this function.
                withContext(Dispatchers.IO) { fetchStatus(jobId) }
            } catch (e: IOException) {
                null
            }

            // A non-200 code is handled the same as a network failure, since fetchStatus leaves
            // the body empty in that case.
            if (statusResp != null && statusResp.code == 200) {
                // A body that is not valid JSON throws a JSONException, which is not caught here.
                val statusJson = JSONObject(statusResp.body)
                // A missing status yields "", and like any unrecognised value it matches no
                // branch, so polling simply continues.
                val status = statusJson.optString("status", "")

                when (status) {
                    "completed" -> {
                        // Runs on IO. It assigns transcript as a side effect, which the check
                        // below reads.
                        val success = withContext(Dispatchers.IO) { fetchTranscriptBody(jobId) }
                        hideLoading()
                        if (success && transcript.isNotEmpty()) {
                            rootView?.findViewById<TextView>(R.id.transcriptText)?.text = transcript
                            Toast.makeText(activity, "Transcript ready!", Toast.LENGTH_SHORT).show()
                            Log.d("TranscriptService", "✅ Transcript displayed: ${transcript.length} chars")
                        } else {
                            rootView?.findViewById<TextView>(R.id.transcriptText)?.text = "Failed to download transcript"
                            Toast.makeText(activity, "Failed to download transcript", Toast.LENGTH_SHORT).show()
                        }
                        onDone()
                        return@pollTranscript
                    }
                    "failed" -> {
                        // The message falls back through three sources: "message", then "error",
                        // then a fixed default text.
                        val error = statusJson.optString("message", statusJson.optString("error", "Transcription failed"))
                        hideLoading()
                        rootView?.findViewById<TextView>(R.id.transcriptText)?.text = "Error: $error"
                        Toast.makeText(activity, error, Toast.LENGTH_LONG).show()
                        onDone()
                        return@pollTranscript
                    }
                    "processing" -> {
                        val progress = statusJson.optString("progress", "")
                        val msg = statusJson.optString("message", "Processing...")
                        // msg defaults to "Processing..." when the key is absent. Only an empty
                        // "message" value produces, for example, "Processing... 40%" when progress
                        // is "40".
                        setStatus(if (msg.isNotEmpty()) msg else "Processing... ${progress}%")
                    }
                    "queued" -> setStatus("Waiting in queue...")
                }
            } else {
                // A failed status request ends polling once five attempts have been made
                if (attempts >= 5) {
                    // Because attempts counts successful polls too, one failed request on or after
                    // the fifth poll ends polling, while failures on polls 1 to 4 are retried.
                    hideLoading(); Toast.makeText(activity, "Status check failed", Toast.LENGTH_SHORT).show(); onDone(); return@pollTranscript
                }
            }
            // Checked after every poll, so cancellation during polling is also reported as a
            // timeout.
            if (!currentCoroutineContext().isActive || attempts >= maxAttempts) {
                hideLoading(); Toast.makeText(activity, "Transcription timed out", Toast.LENGTH_SHORT).show(); onDone(); return@pollTranscript
            }
            // delay is also a cancellation point and throws if the coroutine is cancelled while
            // waiting.
            delay(intervalMs)
        }
}


/**
 * Returns true only for a 200 response with a non-empty body; any exception leaves the result
 * false.
 */
private fun AudioExtractor.fetchTranscriptBody(jobId: String): Boolean {
        var success = false
        try {

            val resp = apiClient.fetchTranscript(jobId)
            if (resp.code == 200 && resp.body.isNotEmpty()) {
                transcript = resp.body
                // transcript is already assigned before the history save, so an exception thrown
                // by save leaves the text set while the result stays false.
                historyStore.save(TranscriptHistoryItem(jobId, fileName, format, transcript, System.currentTimeMillis(), if (isVideo) "video" else "audio"))
                success = true
            }
        } catch (e: Exception) {
            e.message
        }
        return success
}
private fun AudioExtractor.fetchStatus(jobId: String): TranscriptResponse {
        // Builds the status endpoint URL from the job id and opens a GET request with the client's
        // auth headers added.
        val conn = URL("${ApiConfig.BASE_URL}/api/transcript/$jobId").openConnection() as HttpURLConnection
        AppUtils.configureRequest(conn, "GET", 10000, 10000)
        apiClient.addAuthHeaders(conn)
        val code = conn.responseCode
        // The body is read only for code 200; every other code yields an empty body.
        val body = if (code == 200) conn.inputStream.bufferedReader().readText() else ""
        return AppUtils.finishResponse(conn, code, body)
}
