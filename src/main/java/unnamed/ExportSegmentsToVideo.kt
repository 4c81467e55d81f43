/*
 * Cuts each requested time range out of the input video with FFmpeg, one clip at a time on the IO
 * dispatcher, and saves each clip that succeeds. Progress and the final result are posted to the
 * main thread through updateClipProgress and showExportResult. A shared cancel flag is read before
 * each segment and is set when FFmpeg reports a cancelled session, so the remaining segments are
 * skipped. The overlay and logo files passed in are deleted once the loop ends, whether or not the
 * export was cancelled.
 */
package unnamed

import com.velnebex.app.ExportCommand
import com.velnebex.app.MainActivity
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.ReturnCode
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

suspend fun MainActivity.exportSegmentsToVideo(
    segments: List<Pair<Long, Long>>,
    isCancelled: Ref.BooleanRef,
    inputPath: String,
    filterChain: String,
    logoFiles: List<String>,
    useRecapAudio: Boolean,
    textOverlayFiles: List<File>,
    subtitleOverlays: List<Pair<File, Pair<Long, Long>>>
) = withContext(Dispatchers.IO) {
    var successCount = 0

    segments.forEachIndexed { index, (startTime, endTime) ->
        if (isCancelled.element) return@forEachIndexed
        withContext(Dispatchers.Main) {
            updateClipProgress(segments, index)
        }

        // The clip number and the current time keep file names distinct across clips and repeated
        // exports.
        val outputFile = File(cacheDir, "clip_${index + 1}_${System.currentTimeMillis()}.mp4")

        val audioPath = customAudioFile?.absolutePath
        val overlayPaths = textOverlayFiles.map { it.absolutePath }

        val speed = effectsController?.playbackSpeed ?: 1.0f

        val command = ExportCommand.buildExportCommand(
            this@exportSegmentsToVideo,
            inputPath,
            outputFile.absolutePath,
            Pair(startTime, endTime),
            filterChain,
            null,
            logoFiles,
            useRecapAudio,
            audioPath,
            targetFileSize,
            overlayPaths,
            subtitleOverlays,
            speed,
            emptyList<Any>(),
            0x1000
        )
        val session = FFmpegKit.execute(command)

        if (ReturnCode.isCancel(session.returnCode)) {
            isCancelled.element = true
            return@forEachIndexed
        }

        // A clip counts only if FFmpeg succeeded and the output file is actually present.
        if (ReturnCode.isSuccess(session.returnCode) && outputFile.exists()) {
            saveVideoFile(outputFile.absolutePath)
            successCount++
        }
    }

    textOverlayFiles.forEach { it.delete() }
    logoFiles.forEach { File(it).delete() }

    withContext(Dispatchers.Main) {
        showExportResult(isCancelled, successCount, segments.size)
    }
}
