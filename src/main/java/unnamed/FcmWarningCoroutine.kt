/*
 * Requests a push token and reveals the FCM warning layout only when the helper returns
 * PLAY_SERVICE_UNAVAILABLE.
 */
package unnamed

import android.view.View
import android.widget.LinearLayout

class FcmWarningCoroutine(private val helper: PushTokenHelper, private val fcmWarningLayout: LinearLayout) {
    suspend fun run() {
        val token = helper.fetchToken(3, 1500L)
        if (token == "PLAY_SERVICE_UNAVAILABLE") {
            fcmWarningLayout.visibility = View.VISIBLE
        }
    }
}
