/*
 * Passes a TTS-failure prefix, the error text and the panel's activity to AppUtils.showToast.
 */
package unnamed

class ShowTtsErrorMessage(private val panel: TtsPanel, private val errorMsg: String) {

    fun show() {
        AppUtils.showToast("TTS failed: ", errorMsg, panel.activity, 1)
    }
}
