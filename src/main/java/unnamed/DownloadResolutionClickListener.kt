package unnamed

import android.os.Environment
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.velnebex.app.R
import java.io.File

/**
 * A resolution of the extracted video (the five-argument listener MediaExtractTask builds; the
 * tree's ResolutionClickListener is the Play-services dialog listener). It downloads that
 * resolution into the Downloads folder: alone when it carries its audio or no audio track was
 * offered, else with the audio track, merged by MediaExtractTask kind 2.
 */
class DownloadResolutionClickListener(
    private val hasAudio: Boolean,
    private val screen: VideoDownloaderScreen,
    private val url: String,
    private val title: String,
    private val audioUrl: String
) : View.OnClickListener {
    override fun onClick(view: View) {
        val root = screen.container
        // The !! throws NullPointerException if the screen's layout lacks any of these views.
        val statusContainer = root.findViewById<LinearLayout>(R.id.downloadStatusContainer)!!
        val progressBar = root.findViewById<ProgressBar>(R.id.downloadProgress)!!
        val statusText = root.findViewById<TextView>(R.id.progressText)!!
        statusContainer.visibility = View.VISIBLE
        progressBar.progress = 0
        statusText.text = "Starting download..."
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        dir.mkdirs()
        // Example: "My Clip: Part #1!" becomes "My Clip Part 1", capped at 50 characters; a title
        // made only of symbols becomes "video".
        val name = title.replace(Regex("[^A-Za-z0-9 _-]"), "").trim().take(50).ifEmpty { "video" }
        // One stamp names the output and both cache files, so the pieces of one download share it.
        val stamp = System.currentTimeMillis()
        val output = File(dir, "${name}_$stamp.mp4")
        // A single download when the chosen stream carries its audio or there is no audio URL;
        // otherwise both streams go to the cache and are merged into output.
        if (hasAudio || audioUrl.isEmpty()) {
            screen.executor.execute {
                try {
                    ExportSettings.downloadFile(url, output, ProgressUpdateAction(screen, progressBar, statusText, 0))
                    // The order (status text, screen, container) must match the casts of
                    // CompositeRunnable's default branch.
                    screen.handler.post(CompositeRunnable(statusText, 13, screen, statusContainer))
                } catch (e: Exception) {
                    // Failures are posted to the handler as well, so the views are touched only
                    // there.
                    screen.handler.post(DownloadErrorRunnable(statusText, screen, e, 0))
                }
            }
        } else {
            val cache = screen.context.cacheDir
            screen.executor.execute(MediaExtractTask(
                screen, url, File(cache, "dl_video_$stamp.mp4"), audioUrl, File(cache, "dl_audio_$stamp.m4a"),
                output, progressBar, statusText, statusContainer
            ))
        }
    }
}
