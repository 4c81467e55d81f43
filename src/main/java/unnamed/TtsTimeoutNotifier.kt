/*
 * Shows a short toast on the panel's activity saying that TTS processing timed out.
 */
package unnamed

import android.widget.Toast

class TtsTimeoutNotifier(private val panel: TtsPanel) {
    fun notifyTimeout() {
        Toast.makeText(panel.activity, "TTS processing timed out", Toast.LENGTH_SHORT).show()
    }
}
