package unnamed

class ShowTtsErrorMessage(private val panel: TtsPanel, private val errorMsg: String) {

    fun show() {
        HttpHelper.showMessage("TTS failed: ", errorMsg, panel.activity, 1)
    }
}
