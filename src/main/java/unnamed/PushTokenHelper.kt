/*
 * Handles the activation prompts and push token lookup around an account store.
 * showActivationDialog either records a skip in preferences or opens showKeyEntryDialog. The key
 * dialog wires its button and links to listeners, then starts FcmWarningCoroutine in this helper's
 * main-thread scope. fetchToken retries the Firebase Messaging token lookup and returns a fixed
 * sentinel string when no token is obtained.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.velnebex.app.R
import com.google.firebase.FirebaseException
import com.google.firebase.messaging.FirebaseMessaging

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

class PushTokenHelper(@JvmField val context: Context) {
    val store = AccountManager(context)
    @JvmField val scope: CoroutineScope
    init {
        // SupervisorJob keeps one failed child coroutine from cancelling the others launched in
        // this scope.
        scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    }
    /**
     * Makes at most attempts tries, waiting delayMs between them but not after the last, so
     * attempts=3 waits at most twice. An empty token or an unrecognised exception leads to another
     * try. An attempts value of zero or less returns the sentinel at once.
     */
    suspend fun fetchToken(attempts: Int, delayMs: Long): String {
        for (i in 1..attempts) {
            try {
                val token = FirebaseMessaging.getInstance().token.await()
                if (token.isNotEmpty()) {
                    return token
                }
            } catch (e: Exception) {
                // An exception whose message mentions play, service or unavailable, or any
                // FirebaseException, stops retrying at once and returns the sentinel.
                val lower = e.message?.lowercase() ?: ""
                if (lower.contains("play") || lower.contains("service") ||
                    lower.contains("unavailable") || e is FirebaseException) {
                    return "PLAY_SERVICE_UNAVAILABLE"
                }
            }
            if (i < attempts) delay(delayMs)
        }
        return "PLAY_SERVICE_UNAVAILABLE"
    }
    fun showActivationDialog(onActivated: () -> Unit) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_activation_initial, null)
        val dialog = AlertDialog.Builder(context).setView(view).setCancelable(false).create()
        // The first dialog is dismissed before the key dialog opens, so only one is shown at a
        // time.
        view.findViewById<LinearLayout>(R.id.haveKeyBtn).setOnClickListener { dialog.dismiss(); showKeyEntryDialog(onActivated) }
        // Skipping is remembered, so HomeActivity does not offer the prompt again.
        view.findViewById<LinearLayout>(R.id.notNowBtn).setOnClickListener { store.prefs().edit().putBoolean("activation_skipped", true).apply(); dialog.dismiss() }
        dialog.show()
        // Clears the window's default background so only the inflated layout's own background is
        // drawn.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }
    /**
     * The key entry: ActionClickListener2 (variant 0) checks the key and the optional referral code
     * and runs ActivateKeyJob, which closes the dialog and runs onActivated once the server accepts
     * the key. The Play Services warning shows when no push token can be had.
     */
    fun showKeyEntryDialog(onActivated: () -> Unit) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_activation_key, null)
        // Unlike the initial prompt, this dialog is cancelable, so the user can back out of it.
        val dialog = AlertDialog.Builder(context).setView(view).setCancelable(true).create()
        val activateBtn = view.findViewById<LinearLayout>(R.id.activateKeyBtn)
        val fcmWarningLayout = view.findViewById<LinearLayout>(R.id.fcmWarningLayout)
        activateBtn.setOnClickListener(ActionClickListener2(view.findViewById(R.id.activationKeyInput), view.findViewById(R.id.referralCodeInput),
            view.findViewById(R.id.activationErrorText), this, activateBtn, fcmWarningLayout, dialog, onActivated))
        view.findViewById<TextView>(R.id.keyPolicyLink).setOnClickListener(WebLinkClickListener(this, 0))
        view.findViewById<TextView>(R.id.getKeyLink).setOnClickListener(WebLinkClickListener(this, 1))
        dialog.show()
        // Launched after show in the helper's scope rather than one tied to the dialog, so closing
        // the dialog does not cancel it.
        scope.launch { FcmWarningCoroutine(this@PushTokenHelper, fcmWarningLayout).run() }
    }

    companion object {
        /**
         * Sets the text of the second child only when it is a TextView; with no such child, or a
         * child of another type, it does nothing.
         */
        @JvmStatic
        fun setChildLabel(layout: LinearLayout, text: String) {
            (layout.getChildAt(1) as? TextView)?.text = text
        }
    }
}
