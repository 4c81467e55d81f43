/*
 * Shows a message as a long toast on the controller's activity; TranslateRequestCoroutine calls it
 * on the main dispatcher.
 */
package unnamed

import android.widget.Toast

class ShowErrorToastCoroutine(
    private val translationController: TranslationController,
    private val errorMsg: String
) {
    operator fun invoke() {
        Toast.makeText(translationController.activity, errorMsg, Toast.LENGTH_LONG).show()
    }
}
