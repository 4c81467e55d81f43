/*
 * Drives a video-download screen through three task kinds chosen by taskKind. Kind 0 POSTs a page
 * URL to the extract endpoint and posts a kind 1 task carrying the response to the owner's
 * handler. Kind 1 fills the title, duration and a list of tappable resolution chips from the JSON,
 * or shows an error toast. Kind 2 downloads a video file and an audio file, merges them with
 * FFmpeg into the output file and reports through runnables posted to the handler. The same fields
 * hold different types per kind, so each branch casts them back.
 */
package unnamed

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.velnebex.app.R
import com.velnebex.app.network.ApiConfig
import com.velnebex.app.network.TranscriptResponse
import com.arthenica.ffmpegkit.FFmpegKit
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class MediaExtractTask : Runnable {
    @JvmField val taskKind: Int

    @JvmField val progressBar: ProgressBar
    @JvmField val container: LinearLayout
    @JvmField val payload: Any
    @JvmField val owner: VideoDownloaderScreen
    @JvmField val target: Any
    @JvmField val titleView: TextView
    /**
     * These three and target are typed Any because kind 2 reuses durationView for the output File,
     * formatsContainer for the video File, resultContainer for the audio path and target for the
     * audio File; kinds 0 and 1 store views in them.
     */
    @JvmField val durationView: Any
    @JvmField val formatsContainer: Any
    @JvmField val resultContainer: Any

    // Kind 0 constructor
    constructor(
        url: String,
        settings: VideoDownloaderScreen,
        progressBar: ProgressBar,
        container: LinearLayout,
        thumbnailView: ImageView,
        titleView: TextView,
        durationView: TextView,
        formatsContainer: LinearLayout,
        resultContainer: LinearLayout
    ) {
        this.taskKind = 0
        this.payload = url
        this.owner = settings
        this.progressBar = progressBar
        this.container = container
        this.target = thumbnailView
        this.titleView = titleView
        this.durationView = durationView
        this.formatsContainer = formatsContainer
        this.resultContainer = resultContainer
    }

    // Kind 1 constructor
    constructor(
        progressBar: ProgressBar,
        container: LinearLayout,
        response: TranscriptResponse,
        settings: VideoDownloaderScreen,
        thumbnailView: ImageView,
        titleView: TextView,
        durationView: TextView,
        formatsContainer: LinearLayout,
        resultContainer: LinearLayout
    ) {
        this.taskKind = 1
        this.progressBar = progressBar
        this.container = container
        this.payload = response
        this.owner = settings
        this.target = thumbnailView
        this.titleView = titleView
        this.durationView = durationView
        this.formatsContainer = formatsContainer
        this.resultContainer = resultContainer
    }

    // Kind 2 constructor
    constructor(
        settings: VideoDownloaderScreen,
        videoPath: String,
        videoFile: File,
        audioPath: String,
        audioFile: File,
        outputFile: File,
        progressBar: ProgressBar,
        titleView: TextView,
        container: LinearLayout
    ) {
        this.taskKind = 2
        this.owner = settings
        this.payload = videoPath
        this.formatsContainer = videoFile
        this.resultContainer = audioPath
        this.target = audioFile
        this.durationView = outputFile
        this.progressBar = progressBar
        this.titleView = titleView
        this.container = container
    }

    override fun run() {
        // Each branch casts the shared fields to the types its own constructor stored, so a task
        // only works for the kind it was built as.
        when (taskKind) {
            0 -> {
                val url = payload as String
                val thumbnailView = target as ImageView
                val durationView = durationView as TextView
                val formatsContainer = formatsContainer as LinearLayout
                val resultContainer = resultContainer as LinearLayout
                val settings = owner

                // Any IOException becomes code 0 with an empty body; kind 1 then takes its error
                // branch, and because JSONObject("") throws, the toast reads "Extraction failed".
                val response = try {
                    val helper = settings.apiClient
                    val mediaUrl = URL(AppUtils.joinUrl(ApiConfig.BASE_URL, "/api/downloader/extract"))
                    val conn = mediaUrl.openConnection() as HttpURLConnection
                    conn.requestMethod = "POST"
                    conn.doOutput = true
                    conn.connectTimeout = 20000
                    conn.readTimeout = 20000
                    conn.setRequestProperty("Content-Type", "application/json")
                    helper.addIdempotentHeaders(conn)

                    val body = JSONObject().apply { put("url", url) }.toString()
                    // Writing through use closes the output stream before responseCode is read;
                    // Kotlin's toByteArray encodes the JSON as UTF-8.
                    conn.outputStream.use { it.write(body.toByteArray()) }

                    val responseCode = conn.responseCode
                    // A 2xx status reads the normal stream; any other status reads the error
                    // stream, which can be null and then gives an empty body.
                    val responseBody = if (responseCode in 200..299) {
                        BufferedReader(InputStreamReader(conn.inputStream, Charsets.UTF_8), 8192).readText()
                    } else {
                        conn.errorStream?.let { err -> BufferedReader(InputStreamReader(err, Charsets.UTF_8), 8192).readText() } ?: ""
                    }
                    conn.disconnect()

                    TranscriptResponse(responseCode, responseBody)
                } catch (e: IOException) {
                    TranscriptResponse(0, "")
                }
                // The kind 1 task carries the response plus the same views, so all view updates
                // run through the owner's handler.
                settings.handler.post(
                    MediaExtractTask(progressBar, container, response, settings, thumbnailView, titleView, durationView, formatsContainer, resultContainer)
                )
            }

            1 -> {
                val response = payload as TranscriptResponse
                val settings = owner
                val activity = settings.context
                val thumbnailView = target as ImageView
                val durationView = durationView as TextView
                val formatsContainer = formatsContainer as ViewGroup
                val resultContainer = resultContainer as View

                // The spinner hides and the container shows whatever the outcome.
                progressBar.visibility = View.GONE
                container.visibility = View.VISIBLE

                // Only code exactly 200 with a parseable body counts as success; a 201, or a 200
                // with malformed JSON, falls to the toast branch.
                val json = if (response.code == 200) try { JSONObject(response.body) } catch (e: JSONException) { null } else null
                if (json != null) {
                    val title = json.optString("title", "Unknown")
                    val duration = json.optString("duration", "?")
                    val thumbUrl = json.optString("thumbnail", "")

                    // audioUrl is empty when the response has no audio object or no url inside it;
                    // it is passed to every chip's click listener.
                    val audioUrl = json.optJSONObject("audio")?.optString("url", "") ?: ""
                    val resolutions = json.optJSONArray("resolutions") ?: JSONArray()

                    titleView.text = title
                    durationView.text = "Duration: $duration"

                    // The thumbnail is loaded through the owner's executor only when a URL came
                    // back; otherwise the image view keeps its previous content.
                    if (thumbUrl.isNotEmpty()) {
                        settings.executor.execute(CompositeRunnable(settings, 12, thumbUrl, thumbnailView))
                    }

                    // Clearing first stops chips from an earlier extraction piling up under the
                    // new ones.
                    formatsContainer.removeAllViews()
                    for (i in 0 until resolutions.length()) {
                        val res = resolutions.getJSONObject(i)
                        val label = res.optString("label", "?")
                        val bytes = res.optLong("size_bytes", 0)
                        val url = res.optString("url", "")
                        val hasAudio = res.optBoolean("has_audio", false)
                        // Converts bytes to MiB: 5242880 bytes gives 5.0, and a missing size_bytes
                        // gives 0.0.
                        val mb = bytes / (1024.0 * 1024.0)
                        val audioIcon = if (hasAudio) {
                            "[Merged]"
                        } else {
                            "[Video]"
                        }

                        val chip = TextView(activity).apply {
                            // Example chip text: "720p [Merged] (5.0 MB)"; String.format uses the
                            // default locale, so the decimal separator can be a comma.
                            text = "$label $audioIcon (${String.format("%.1f", mb)} MB)"
                            setTextColor(activity.resources.getColor(R.color.button_text, null))
                            setBackgroundResource(R.drawable.chip_selected_background)
                            setPadding(24, 12, 24, 12)
                            gravity = Gravity.CENTER
                            textSize = 13f
                            setOnClickListener(DownloadResolutionClickListener(hasAudio, settings, url, title, audioUrl))
                        }
                        // Each chip fills the row width with an 8-pixel gap below it.
                        formatsContainer.addView(chip, LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        ).apply { bottomMargin = 8 })
                    }

                    resultContainer.visibility = View.VISIBLE
                } else {
                    // Uses the server's message field when the body is JSON, otherwise the default
                    // text.
                    val err = try { JSONObject(response.body).optString("message", "Extraction failed") } catch (e: Exception) { "Extraction failed" }
                    Toast.makeText(activity, err, Toast.LENGTH_LONG).show()
                }
            }

            2 -> {
                val settings = owner
                val handler = settings.handler
                val videoPath = payload as String
                val videoFile = formatsContainer as File
                val audioPath = resultContainer as String
                val audioFile = target as File
                val outputFile = durationView as File
                val progressBar = progressBar
                val titleView = titleView
                val container = container

                try {
                    // Video is fetched before audio, each reporting progress through its own
                    // ProgressUpdateAction; an exception from either skips the merge.
                    ExportSettings.downloadFile(videoPath, videoFile, ProgressUpdateAction(settings, progressBar, titleView, 1))
                    ExportSettings.downloadFile(audioPath, audioFile, ProgressUpdateAction(settings, progressBar, titleView, 2))

                    handler.post(TaskRunnable(progressBar, 23, titleView))

                    // FFmpegKit.execute runs synchronously; -c copy copies both inputs' streams
                    // into the output without re-encoding, and -y overwrites an existing output
                    // file.
                    val session = FFmpegKit.execute("-i \"${videoFile.absolutePath}\" -i \"${audioFile.absolutePath}\" -c copy -y \"${outputFile.absolutePath}\"")
                    // A non-success return code is turned into an exception so it reaches the same
                    // error path as download failures.
                    if (!session.returnCode.isValueSuccess) {
                        throw RuntimeException("Merge failed")
                    }

                    // The intermediate files are deleted only after a successful merge; when
                    // anything throws earlier they stay on disk.
                    videoFile.delete()
                    audioFile.delete()

                    handler.post(CompositeRunnable(titleView, 13, settings, container))
                } catch (e: Exception) {
                    // Any exception from the downloads, the merge check or the cleanup is reported
                    // through the handler.
                    handler.post(DownloadErrorRunnable(titleView, settings, e, 0))
                }
            }
        }
    }
}
