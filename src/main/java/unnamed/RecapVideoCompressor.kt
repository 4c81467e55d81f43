/*
 * Re-encodes a video with FFmpegKit into a 480-pixel-wide H.264/AAC file in the cache directory.
 * On success it deletes the input and returns the new file; otherwise it deletes the output and
 * returns null.
 */
package unnamed

import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.ReturnCode
import java.io.File

suspend fun compressRecapVideo(manager: RecapManager, inputFile: File): File? {
    val outputFile = File(manager.activity.cacheDir, "recap_compressed_" + System.currentTimeMillis() + ".mp4")
    val session = FFmpegKit.execute(
        "-y -i " + inputFile.absolutePath + " -vf scale=480:-2 -b:v 500k -c:v libx264 -c:a aac -b:a 64k -preset fast " + outputFile.absolutePath
    )
    // An output of 1000 bytes or less counts as a failure even when FFmpeg reports success.
    if (ReturnCode.isSuccess(session.returnCode) && outputFile.exists() && outputFile.length() > 1000) {
        val originalMB = inputFile.length() / 1024 / 1024
        val compressedMB = outputFile.length() / 1024 / 1024
        inputFile.delete()
        return outputFile
    }
    outputFile.delete()
    return null
}
