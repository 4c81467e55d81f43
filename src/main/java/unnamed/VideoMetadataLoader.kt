/*
 * Measures a video's duration and size and shows them along with readiness warnings. load copies
 * the video to a cache file on IO, reads its duration and size, and updates the three optional
 * TextViews on Main. It then deletes the copy. When the copy returns null, nothing is shown or
 * deleted.
 */
package unnamed

import android.view.View
import android.widget.TextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class VideoMetadataLoader(
    private val recap: RecapManager,
    private val durationText: TextView?,
    private val sizeText: TextView?,
    private val statusText: TextView?
) {
    suspend fun load() {
        val videoFile = withContext(Dispatchers.IO) {
            VideoFileResolver(recap).resolve()
        }
        if (videoFile != null) {
            // The duration is read on the dispatcher that called load, not on IO.
            val durationMs = recap.getVideoDurationMs(videoFile)
            // Integer division truncates, so a 5.9 MB file reports 5.
            val sizeMb = videoFile.length() / (1024 * 1024)

            withContext(Dispatchers.Main) {
                VideoInfoUpdater(durationText, recap, durationMs, sizeText, sizeMb, statusText).update()
            }

            // withContext suspends until the views are updated, so the cache copy is deleted only
            // after it has been measured and displayed.
            videoFile.delete()
        }
    }

    class VideoFileResolver(private val recap: RecapManager) {
        fun resolve(): File? {
            return recap.copyVideoToCache(recap.videoUri)
        }
    }

    class VideoInfoUpdater(
        private val durationText: TextView?,
        private val recap: RecapManager,
        private val durationMs: Long,
        private val sizeText: TextView?,
        private val sizeMb: Long,
        private val statusText: TextView?
    ) {
        fun update() {
            // Null TextViews are skipped through the safe calls.
            durationText?.text = "Duration: ${RecapManager.formatTime(durationMs)}"
            sizeText?.text = "Size: $sizeMb MB"

            val warnings = mutableListOf<String>()
            val maxDurationSec = recap.maxVideoDurationSec.toLong()
            // The seconds are truncated, so 60,999 ms against a 60 s limit passes.
            if (durationMs / 1000 > maxDurationSec) {
                warnings.add("❌ Too long (max ${maxDurationSec}s)")
            }
            val maxSizeMb = recap.maxVideoSizeMb.toLong()
            if (sizeMb > maxSizeMb) {
                warnings.add("⚠️ Will compress (>${maxSizeMb}MB)")
            }

            if (warnings.isEmpty()) {
                statusText?.text = "✅ Ready for recap"
                statusText?.setTextColor(0xFF4CAF50.toInt())
            } else {
                statusText?.text = warnings.joinToString("\n")
                // Red when the too-long warning is present, orange when the only warning is about
                // compression.
                statusText?.setTextColor(if (warnings.any { it.startsWith("❌") })
                    0xFFF44336.toInt() else 0xFFFF9800.toInt())
            }
            statusText?.visibility = View.VISIBLE
        }
    }
}
