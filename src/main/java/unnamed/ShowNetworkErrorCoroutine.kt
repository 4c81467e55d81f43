/*
 * Shows a fixed short "Network error" toast on the translation controller's activity.
 */
package unnamed

import android.widget.Toast

class ShowNetworkErrorCoroutine(
    private val translationController: TranslationController
) {
    operator fun invoke() {
        Toast.makeText(translationController.activity, "Network error", Toast.LENGTH_SHORT).show()
    }
}
