package unnamed

import android.app.Activity
import android.os.Handler
import android.view.ViewGroup
import java.util.concurrent.ExecutorService

/**
 * The video downloader screen (layout_video_downloader): its network, download and merge work runs
 * one task at a time on the executor, and view updates are posted to the main-thread handler.
 */
class VideoDownloaderScreen {
    /**
     * Every field must be set before the screen is used; reading an unset one throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Activity
    lateinit var container: ViewGroup
    lateinit var callback: () -> Unit
    lateinit var apiClient: HttpRequestHelper
    lateinit var executor: ExecutorService
    lateinit var handler: Handler
}
