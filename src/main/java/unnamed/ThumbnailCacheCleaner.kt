package unnamed

class ThumbnailCacheCleaner(
    private val manager: ThumbnailManager,
) {
    fun clean() {
        try {
            // A null from listFiles means the directory could not be read, so nothing is deleted.
            manager.context.cacheDir.listFiles()?.forEach { file ->
                if (file.name.startsWith("thumbnail_") || file.name.startsWith("thumb_")) {
                    file.delete()
                }
            }
        } catch (e: Exception) {
            e.message
        }
    }
}
