package unnamed

import android.net.Uri
import android.widget.Toast
import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Renames the temp copy of each picked image to thumb_img_N_timestamp.jpg in the cache dir,
 * collects them into frames, then on the Main dispatcher either reports too few
 * images or shows the frames with updateFrameList.
 */
internal class ThumbnailCopyTask(private val tm: ThumbnailManager, private val uris: List<Uri>, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = copy()

    suspend fun copy() {
        // Cleared first so a repeated pick never mixes old files with new ones.
        tm.frames.clear()
        uris.forEachIndexed { i, uri ->
            val temp = tm.fileFor(uri)
            if (temp != null) {
                // The index keeps names distinct when several renames fall in the same
                // millisecond.
                val dest = File(tm.activity.cacheDir, "thumb_img_${i}_${System.currentTimeMillis()}.jpg")
                // The result of renameTo is ignored, so dest is added even if the move failed.
                temp.renameTo(dest)
                tm.frames.add(dest)
            }
        }
        withContext(Dispatchers.Main) {
            // Fewer than two usable images counts as a failure.
            if (tm.frames.size < 2) {
                Toast.makeText(tm.activity, "Failed to load images", Toast.LENGTH_SHORT).show()
            } else {
                tm.updateFrameList()
            }
        }
    }
}
