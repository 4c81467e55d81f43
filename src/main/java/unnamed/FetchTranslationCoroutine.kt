/*
 * Sends originalText for translation on the IO dispatcher, reading the controller's target
 * language and style at the moment run executes, and returns the request's result unchanged.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FetchTranslationCoroutine(
    private val controller: TranslationController,
    private val originalText: String) {
    suspend fun run() = withContext(Dispatchers.IO) {
        TranslateRequestCoroutine(originalText, controller.targetLanguage, controller, controller.style).invoke()
    }
}
