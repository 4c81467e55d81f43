/*
 * Deletes files in the activity's cache directory whose names start with "thumbnail_" or "thumb_",
 * and swallows any error.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class ThumbnailCacheCleaner(
    private val manager: ThumbnailManager,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = clean()

    fun clean() {
        try {
            // listFiles returns null for an unreadable directory, so nothing is deleted.
            manager.activity.cacheDir.listFiles()?.forEach { file ->
                if (file.name.startsWith("thumbnail_") || file.name.startsWith("thumb_")) {
                    file.delete()
                }
            }
        } catch (e: Exception) {
            e.message
        }
    }
}
