/*
 * Decodes each renderer entry's existing file into a bitmap stored back on that entry. Entries
 * with no file or a missing one keep their bitmap.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import kotlinx.coroutines.CoroutineScope

/** Loads each cue's rendered PNG back into its bitmap, off the UI thread. */
class BitmapLoader(private val renderer: SubtitleRenderer) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
    for (entry in renderer.entries) {
        val file = entry.file
        // A decode exception is swallowed, so one bad file leaves that entry unchanged and the
        // loop goes on.
        if (file != null && file.exists()) {
            try {
                val options = BitmapFactory.Options()
                // RGB_565 stores two bytes per pixel and has no alpha.
                options.inPreferredConfig = Bitmap.Config.RGB_565
                entry.bitmap = BitmapFactory.decodeFile(file.absolutePath, options)
            } catch (e: Exception) {
            }
        }
    }
}
}
