package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * Started when the subtitle panel opens: fills the language spinners.
 */
class SubtitleGenerateCoroutine(private val panel: SubtitlePanel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        panel.loadLanguageSpinners()
    }
}
