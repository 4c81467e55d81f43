/*
 * Runs the subtitle export as one fixed sequence in invoke, and each ffmpeg call goes through
 * execute. execute suspends until FFmpegKit's async run finishes and stores the session on the
 * activity. Every part written goes into one list, which the cancel checks, fail and the success
 * path all delete, so an exit through any of them clears the cache parts. The dialog's status text
 * and progress bar follow each step, and the companion's two log helpers are exposed to Java as
 * static methods.
 */
package unnamed

import android.app.AlertDialog
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFmpegSession
import com.arthenica.ffmpegkit.Log
import com.arthenica.ffmpegkit.ReturnCode
import com.velnebex.app.CropView
import com.velnebex.app.ExportCommand
import com.velnebex.app.MainActivity
import com.velnebex.app.R
import java.io.File
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * The export with subtitles (MainActivity.exportVideo), run on the main dispatcher in the export
 * progress dialog. Each cue is drawn to a PNG at the exported frame size; the timeline is cut into
 * totalChunks parts of chunkDurationMs, each part's kept ranges are exported with only the cues
 * they show as overlays, and the parts are joined into outputPath. A speed change, left out of the
 * filter so that the cue times hold, is applied to the joined file. Closing the dialog
 * (CancelClickListener) stops the job before its next part.
 */
class VideoExportJob(
    private val activity: MainActivity,
    private val dialog: AlertDialog,
    private val totalChunks: Int,
    private val chunkDurationMs: Long,
    totalDurationMs: Long,
    filters: List<String>,
    private val videoFilter: String,
    private val srcPath: String,
    private val overlayGraph: String?,
    private val logoPaths: List<String>,
    private val hasAudioReplacement: Boolean,
    private val textPngs: List<File>,
    private val blurRegions: List<BlurRegion>,
    private val exportH: Ref.IntRef,
    private val outputPath: String,
    private val subtitleEntries: List<SubtitleEntry>,
    private val crop: CropView,
    private val outputW: Ref.IntRef,
    outputH: Ref.IntRef
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val statusText = dialog.findViewById<TextView>(R.id.exportStatusText)
        val progressBar = dialog.findViewById<ProgressBar>(R.id.exportProgressBar)
        // Parts are added in timeline order, and that order becomes the join order in the concat
        // list.
        val parts = ArrayList<File>()
        try {
            statusText?.text = "Rendering subtitles..."
            // The cues are overlaid after the crop, so they are drawn at the cropped frame size.
            val rect = crop.getCropRect()
            // The cropped width is scaled to the export height and rounded down to an even number,
            // as yuv420p needs. For example, exportH 1080 with a 900x1600 crop gives 1080*900/1600
            // = 607.5, then 607, then 606.
            var frameW = if (rect.height() > 0f) (exportH.element * rect.width() / rect.height()).toInt() / 2 * 2 else 0
            // A zero-height crop or a width above the output width falls back to the output width.
            if (frameW <= 0 || frameW > outputW.element) frameW = outputW.element
            // Bitmaps are drawn on the IO dispatcher. With no subtitle manager this step does
            // nothing.
            withContext(Dispatchers.IO) { activity.subtitleManager?.renderBitmaps(frameW, exportH.element) }

            val kept = activity.getKeptSegments()
            val audioPath = activity.customAudioFile?.absolutePath
            val textPaths = textPngs.map { it.absolutePath }
            progressBar?.isIndeterminate = false
            // Progress counts chunks, not parts, since one chunk can yield several parts.
            progressBar?.max = totalChunks
            for (i in 0 until totalChunks) {
                if (!dialog.isShowing) {
                    // Parts already written are deleted before leaving, so a cancelled export
                    // leaves no cache files.
                    parts.forEach { it.delete() }
                    return
                }
                statusText?.text = "Exporting part ${i + 1} of $totalChunks..."
                // Chunk i covers [i*chunkDurationMs, (i+1)*chunkDurationMs). For example, 60000 ms
                // chunks put i = 2 at 120000 to 180000.
                val chunkStart = i * chunkDurationMs
                val chunkEnd = chunkStart + chunkDurationMs
                for (segment in kept) {
                    // Each kept segment is clipped to the chunk. For example, a segment of 100000
                    // to 130000 in that chunk gives 120000 to 130000, and a segment outside the
                    // chunk has end <= start and is skipped.
                    val start = maxOf(segment.first, chunkStart)
                    val end = minOf(segment.second, chunkEnd)
                    if (end <= start) continue
                    // A cue is kept only if its PNG exists and it overlaps the range strictly, so
                    // a cue ending exactly at start is left out.
                    val overlays = subtitleEntries
                        .filter { it.file?.exists() == true && it.endMs > start && it.startMs < end }
                        .map { Pair(it.file!!, Pair(it.startMs, it.endMs)) }
                    // The chunk index, the running part count and the time keep names distinct
                    // when one chunk yields several parts.
                    val part = File(activity.cacheDir, "part_${i}_${parts.size}_${System.currentTimeMillis()}.mp4")
                    val command = ExportCommand.buildExportCommand(activity, srcPath, part.absolutePath, Pair(start, end),
                        videoFilter, overlayGraph, logoPaths, hasAudioReplacement, audioPath, activity.targetFileSize,
                        textPaths, overlays, 1.0f, blurRegions, 0)
                    // One failed part ends the whole export, and the parts made so far are
                    // deleted.
                    if (!ReturnCode.isSuccess(execute(command, 17).returnCode)) {
                        fail(parts)
                        return
                    }
                    parts.add(part)
                }
                progressBar?.progress = i + 1
            }
            // A second check catches a dialog closed during the last part, before the join.
            if (!dialog.isShowing) {
                parts.forEach { it.delete() }
                return
            }
            statusText?.text = "Finalizing..."
            progressBar?.isIndeterminate = true
            val list = File(activity.cacheDir, "parts_${System.currentTimeMillis()}.txt")
            // Concat demuxer list, one "file '<path>'" line per part. The -safe 0 flag below lets
            // it take these absolute paths.
            list.writeText(parts.joinToString("\n") { "file '" + it.absolutePath + "'" })
            val speed = activity.effectsController?.playbackSpeed ?: 1.0f
            // With a speed change the join re-encodes, using setpts for video and the atempo chain
            // for audio. For example, speed 2.0 gives setpts=PTS/2.0, halving timestamps. At 1.0
            // the streams are copied without re-encoding.
            val join = if (speed != 1.0f) {
                "-y -f concat -safe 0 -i " + list.absolutePath + " -filter:v setpts=PTS/" + speed + " -filter:a " +
                    MainActivity.buildAtempoChain(speed) + " -c:v libx264 -crf 18 -preset medium -c:a aac -b:a 192k " +
                    "-pix_fmt yuv420p -movflags +faststart " + outputPath
            } else {
                "-y -f concat -safe 0 -i " + list.absolutePath + " -c copy -movflags +faststart " + outputPath
            }
            val ok = ReturnCode.isSuccess(execute(join, 18).returnCode)
            // The list file is deleted whether or not the join succeeded.
            list.delete()
            if (!ok) {
                fail(parts)
                return
            }
            // On success the parts go first, then the dialog closes, the result is shown and the
            // output is saved behind a permission check.
            parts.forEach { it.delete() }
            dialog.dismiss()
            activity.showExportDone(outputPath)
            activity.saveWithPermission(outputPath, FfmpegCallback(outputPath, 16, activity))
        } catch (e: Exception) {
            // Any exception thrown in the steps above, including file writes and bitmap rendering,
            // ends here.
            fail(parts)
        }
    }

    /** Runs one ffmpeg command off the main thread; its log lines go to FfmpegLogCallback(kind). */
    private suspend fun execute(command: String, logKind: Int): FFmpegSession = suspendCancellableCoroutine { cont ->
        activity.currentSession = FFmpegKit.executeAsync(command, { session -> cont.resume(session) },
            FfmpegLogCallback(logKind), null)
    }

    private fun fail(parts: List<File>) {
        // Deletes the parts and closes the dialog; the output path is not touched here.
        parts.forEach { it.delete() }
        dialog.dismiss()
        Toast.makeText(activity, "Export failed", Toast.LENGTH_LONG).show()
    }

    /**
     * Log helpers that tag ffmpeg output as either part export or finalize messages.
     */
    companion object {
        @JvmStatic
        fun logFfmpegMessage(log: Log) {
            android.util.Log.d("VideoExportJob", "ffmpeg: " + log.message)
        }

        @JvmStatic
        fun logFinalizeMessage(log: Log) {
            android.util.Log.d("VideoExportJob", "finalize: " + log.message)
        }
    }
}
