/*
 * Runs an audio extraction in four steps: it closes the format dialog and shows a progress dialog
 * that cannot be cancelled, copies the video to the cache on an IO coroutine, runs FFmpeg on it
 * synchronously, and deletes the copy. It then posts back to the UI thread to close the progress
 * dialog and show either a done dialog or a failure toast.
 */
package unnamed

import android.app.AlertDialog
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.ReturnCode
import com.velnebex.app.R
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The Extract button of the audio format dialog: the checked format's preset (the radio buttons
 * follow ExportSettings.formats; none checked is the first) encodes the video's audio track into
 * the cache with ffmpeg; the done dialog shares it (ClickRouter kind 0).
 */
class ExtractAudioClickListener(
    private val formatGroup: RadioGroup?,
    private val settings: ExportSettings,
    private val dialog: AlertDialog,
    private val videoUri: Uri,
) : View.OnClickListener {

    override fun onClick(view: View) {
        val activity = settings.activity
        // A null group gives 0. With nothing checked, the id is -1, no view is found, and
        // indexOfChild returns -1.
        val index = formatGroup?.let { it.indexOfChild(it.findViewById(it.checkedRadioButtonId)) } ?: 0
        // getOrNull turns -1 or any out-of-range index into null, so the first preset is used. An
        // empty formats list would throw here.
        val preset = settings.formats.getOrNull(index) ?: settings.formats.first()
        dialog.dismiss()
        val progress = AlertDialog.Builder(activity).setMessage("Extracting audio...").setCancelable(false).show()
        activity.appScope.launch(Dispatchers.IO) {
            val input = activity.copyUriToCache(videoUri)
            // The millisecond stamp keeps each extraction's file name distinct in the cache.
            val output = File(activity.cacheDir, "audio_${System.currentTimeMillis()}${preset.extension}")
            // WAV (pcm_s16le) has no bitrate.
            val bitrate = if (preset.bitrate.isEmpty()) "" else " -b:a ${preset.bitrate}"
            // -y overwrites, -vn drops the video. A zero-length output counts as failure even when
            // FFmpeg reports success, and a failed copy skips FFmpeg entirely.
            val ok = input != null &&
                ReturnCode.isSuccess(FFmpegKit.execute("-y -i $input -vn -c:a ${preset.codec}$bitrate ${output.absolutePath}").returnCode) &&
                output.length() > 0
            // The cached copy is deleted whether or not the extraction worked.
            input?.let { File(it).delete() }
            // Views and dialogs are only touched inside this posted block.
            settings.postToUiThread {
                progress.dismiss()
                if (ok) {
                    // The path is kept on settings before the share button is wired up.
                    settings.outputPath = output.absolutePath
                    val doneView = LayoutInflater.from(activity).inflate(R.layout.export_done, null)
                    val done = AlertDialog.Builder(activity).setView(doneView).create()
                    // Integer division: 1,536,000 bytes shows as 1500 KB.
                    doneView.findViewById<TextView>(R.id.doneFileSize)?.text = "${preset.name} audio: ${output.length() / 1024} KB"
                    doneView.findViewById<View>(R.id.shareBtn)?.setOnClickListener(ClickRouter(settings, 0, preset))
                    doneView.findViewById<View>(R.id.doneBtn)?.setOnClickListener { done.dismiss() }
                    done.show()
                } else {
                    Toast.makeText(activity, "Audio extraction failed", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
