/*
 * Translates originalText and records the result. It shows progress, runs
 * FetchTranslationCoroutine on the IO dispatcher, and on success stores the text on the
 * controller, displays it, adds a completed history entry and shows a toast. A null result only
 * clears progress and shows no message. A caught exception clears progress and toasts its message.
 * resetTranslateButton runs after the success, null and exception paths alike.
 */
package unnamed

import android.widget.TextView
import android.widget.Toast
import com.velnebex.app.R
import com.velnebex.app.models.TranslateHistoryItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TranslateTextCoroutine(
    private val controller: TranslationController,
    private val originalText: String) {
    suspend fun run() {
        try {
            controller.setProgress("Translating...", true)
            val result = withContext(Dispatchers.IO) {
                FetchTranslationCoroutine(controller, originalText).run()
            }
            // Progress is cleared before the null check, so the loading state also ends when the
            // request returns null.
            controller.setProgress("", false)
            if (result != null) {
                // The result destructures with the job id first and the translated text second.
                val (jobId, translated) = result
                controller.translatedText = translated
                controller.rootView?.findViewById<TextView>(R.id.translatedText)?.text = translated
                // Fall back to the language code when no display name is known
                val selectedLanguage =
                    controller.targetLanguages.find { it.first == controller.targetLanguage }
                val targetLanguageName = selectedLanguage?.second ?: controller.targetLanguage
                // The job id returned by the request names the history entry.
                val historyItem = TranslateHistoryItem(
                    id = jobId,
                    sourceText = originalText,
                    translatedText = translated,
                    targetLang = controller.targetLanguage,
                    targetLangName = targetLanguageName,
                    style = controller.style,
                    timestamp = System.currentTimeMillis(),
                    status = "completed"
                )
                // The entry is added only after the view is updated, so a failure in the history
                // helper still leaves the translation visible.
                controller.dialogHelper.addHistoryItem(historyItem)
                Toast.makeText(
                    controller.activity,
                    "Translation complete!",
                    Toast.LENGTH_SHORT
                ).show()
            }
        } catch (e: Exception) {
            controller.setProgress("", false)
            AppUtils.showToast(
                "Error: ",
                e.message,
                controller.activity, Toast.LENGTH_SHORT
            )
        }
        controller.resetTranslateButton()
    }
}
