package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Opening of the thumbnail tool: marks the default ratio, then loads the styles. */
class ThumbnailCoroutine(
    private val manager: ThumbnailManager,
    continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        manager.refresh()
        StyleListLoader(manager).load()
    }
}
