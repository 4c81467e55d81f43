package unnamed

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.asCoroutineDispatcher

/**
 * Creates a dispatcher on the main thread's [Looper] when the class is loaded.
 */
abstract class MainThreadHandlerHolder {

    companion object {
        /**
         * Dispatcher backed by a handler on the main looper, or null if creating it failed.
         *
         * @see createMainHandler
         */
        private val HANDLER = runCatching {
            // A failure here leaves HANDLER null instead of failing class initialisation.
            Looper.getMainLooper().createMainHandler().asCoroutineDispatcher()
        }.getOrNull()

        @Volatile
        private var choreographer: Choreographer? = null

        /**
         * Creates an asynchronous [Handler] for this looper: through `Handler.createAsync` on
         * Android P+, otherwise through the hidden async constructor, or a plain [Handler]
         * when that constructor is missing.
         */
        @JvmStatic
        fun Looper.createMainHandler(): Handler {
            // On API 28+ the public async factory exists; reflection calls it without compiling
            // against that API level.
            if (Build.VERSION.SDK_INT >= 28) {
                return Handler::class.java
                    .getDeclaredMethod("createAsync", Looper::class.java).invoke(null, this) as Handler
            }
            val constructor = try {
                Handler::class.java
                    .getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.java)
            } catch (e: NoSuchMethodException) {
                // Without the hidden constructor the handler is synchronous, so its messages obey
                // sync barriers.
                return Handler(this)
            }
            // The trailing true marks the handler async; the null callback keeps normal dispatch.
            return constructor.newInstance(this, null, true)
        }
    }
}
