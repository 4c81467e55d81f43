/*
 * Fetches a font's preview image through the host's client on the IO dispatcher, caches the bytes
 * in the given file and shows the decoded bitmap in the image view. Null data, bytes that do not
 * decode, or any exception leave the view showing a built-in alphabetic-sort icon instead.
 */
package unnamed

import android.graphics.BitmapFactory
import android.widget.ImageView
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadFontPreviewImage(
    private val cachedFile: File,
    private val imageView: ImageView,
    private val controller: AudioExtractorHost,
    private val font: FontItem
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val data = withContext(Dispatchers.IO) {
                controller.client.fetchFontPreview(font.previewFileName)
            }
            if (data != null) {
                // The file is written before decoding, so bytes that fail to decode are still
                // cached; this write runs on the caller's context, not the IO dispatcher.
                cachedFile.writeBytes(data)
                val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap)
                    imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                    // Returning skips the fallback icon, which is reached by every other path,
                    // including a swallowed exception.
                    return
                }
            }
        } catch (e: Exception) {
        }
        imageView.setImageResource(android.R.drawable.ic_menu_sort_alphabetically)
    }
}
