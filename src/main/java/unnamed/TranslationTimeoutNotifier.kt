package unnamed

import android.widget.Toast

/**
 * Shows the toast for a timed-out translation.
 */
class TranslationTimeoutNotifier(private val controller: TranslationController) {

    fun notifyTimeout() {
        // Uses the controller's activity as the toast context.
        Toast.makeText(controller.activity, "Translation timed out", Toast.LENGTH_SHORT).show()
    }

}
