/*
 * Activates a license key against the server and shows the outcome in the activation dialog. The
 * job collects device identifiers, a push token from the helper and the app version, then posts
 * them as JSON on the IO dispatcher. Back on the caller's context, a valid key is saved to the
 * helper's preferences, the dialog is dismissed and onProceed runs. Every failure writes to
 * errorText, re-enables activateBtn and relabels it. The job must be launched on the main
 * dispatcher, because it touches views directly once withContext returns.
 */
package unnamed

import android.app.AlertDialog
import android.os.Build
import android.provider.Settings
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.velnebex.app.network.ApiConfig
import com.google.firebase.installations.FirebaseInstallations
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/**
 * Implementing the suspend function type lets an instance be passed straight to a coroutine
 * builder such as launch.
 */
internal class ActivateKeyJob(
    private val helper: PushTokenHelper,
    private val key: String,
    private val dialog: AlertDialog,
    private val onProceed: () -> Unit,
    private val errorText: TextView,
    private val activateBtn: LinearLayout,
    private val fcmWarningLayout: LinearLayout,
    private val referralCode: String?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // If the Firebase installation ID can't be fetched, it becomes null, and androidId is
            // sent and stored as device_id instead.
            val deviceId = try {
                FirebaseInstallations.getInstance().id.await()
            } catch (e: Exception) {
                e.message
                null
            }

            // If ANDROID_ID is null, a timestamped fallback still gives a non-null identifier.
            val androidId = Settings.Secure.getString(helper.context.contentResolver, Settings.Secure.ANDROID_ID)
                ?: "unknown_${System.currentTimeMillis()}"

            val fcmToken: String = helper.fetchToken(3, 1500L)
            // The sentinel marks a device with no push token. It is still sent as fcm_token and
            // saved on success. It also picks the Play Services warnings in the branches below.
            val hasFcmToken = fcmToken != "PLAY_SERVICE_UNAVAILABLE"
            if (hasFcmToken) {
                fcmToken.take(10) + "..."
            }

            // versionName may be null, and the lookup may throw, so both cases fall back to "1.0".
            val appVersion = try {
                helper.context.packageManager.getPackageInfo(helper.context.packageName, 0).versionName ?: "1.0"
            } catch (e: Exception) {
                "1.0"
            }

            // All network work runs here. Any exception inside becomes Triple(-1, message, token),
            // so the branches below see a failed request only as the -1 code.
            val result = withContext(Dispatchers.IO) {
                try {
                    val apiUrl = ApiConfig.BASE_URL + "/api/validate-key"
                    val postData = JSONObject().apply {
                        put("key", key)
                        put("device_id", deviceId ?: androidId)
                        put("android_id", androidId)
                        put("device_name", "${Build.MANUFACTURER} ${Build.MODEL}")
                        put("app_version", appVersion)
                        // The timestamp is sent in seconds, not milliseconds.
                        put("timestamp", System.currentTimeMillis() / 1000)
                        put("fcm_token", fcmToken)
                        // With org.json, putting a null referralCode removes the key, so the field
                        // is simply left out of the request.
                        put("referral_code", referralCode)
                    }
                    postData.toString()

                    val conn = (URL(apiUrl).openConnection() as HttpURLConnection).apply {
                        requestMethod = "POST"
                        setRequestProperty("Content-Type", "application/json")
                        doOutput = true
                        connectTimeout = 15000
                        readTimeout = 15000
                    }
                    conn.outputStream.use { it.write(postData.toString().toByteArray()) }

                    val responseCode = conn.responseCode
                    // A non-2xx reply carries its body on errorStream, which can be null, hence
                    // the fallback text.
                    val response = if (responseCode in 200..299) {
                        conn.inputStream.bufferedReader().readText()
                    } else {
                        conn.errorStream?.bufferedReader()?.readText() ?: "No error body"
                    }
                    conn.disconnect()
                    Triple(responseCode, response, fcmToken)
                } catch (e: Exception) {
                    Triple(-1, e.message ?: "Unknown error", fcmToken)
                }
            }

            val (responseCode, response, capturedToken) = result

            // A -1 code means the request threw before a response arrived. The button becomes
            // "Retry".
            if (responseCode == -1) {
                errorText.text = "Network error: $response"
                errorText.visibility = LinearLayout.VISIBLE
                activateBtn.isEnabled = true
                PushTokenHelper.setChildLabel(activateBtn, "Retry")
                return
            }

            // Only exactly 200 is parsed. Any other 2xx code, such as 201, falls to the last
            // branch and shows "Server error (201)".
            if (responseCode == 200) {
                // A body that isn't JSON, or that lacks "valid" or "plan", throws here. The outer
                // catch then shows "Error: …".
                val json = JSONObject(response)
                if (json.getBoolean("valid")) {
                    val plan = json.getString("plan")
                    val limit = json.optInt("monthly_limit", 1000)
                    val usage = json.optInt("monthly_usage", 0)
                    val now = System.currentTimeMillis()

                    // Each value is written with apply(), so the writes happen asynchronously. The
                    // stored key and plan mark the app as activated.
                    helper.store.prefs().edit()
                        .putString("activation_key", key)
                        .putString("plan", plan)
                        .putLong("activated_at", now)
                        .putBoolean("activation_skipped", false)
                        .putBoolean("dialog_shown", true)
                        .apply()

                    helper.store.prefs().edit().putString("device_id", deviceId ?: androidId).apply()
                    helper.store.prefs().edit().putString("fcm_token", capturedToken).apply()

                    dialog.dismiss()

                    val planUpper = plan.uppercase()
                    // Activation succeeds even without a push token. A missing token only
                    // lengthens the toast with a warning.
                    if (!hasFcmToken) {
                        Toast.makeText(helper.context, "Activated! Plan: $planUpper\n⚠️ Push notifications unavailable - Play Services required", Toast.LENGTH_LONG).show()
                    } else {
                        Toast.makeText(helper.context, "Activated! Plan: $planUpper", Toast.LENGTH_SHORT).show()
                    }
                    onProceed()
                } else {
                    // The server rejected the key. The button goes back to "Activate" rather than
                    // "Retry".
                    val message = json.optString("message", "Invalid key")
                    errorText.text = message
                    errorText.visibility = LinearLayout.VISIBLE
                    activateBtn.isEnabled = true
                    PushTokenHelper.setChildLabel(activateBtn, "Activate")
                    if (!hasFcmToken) {
                        fcmWarningLayout.visibility = LinearLayout.VISIBLE
                    }
                }
            } else if (responseCode == 403) {
                // The 403 body may not be JSON, so parsing falls back to a fixed message.
                val errorMessage = try {
                    JSONObject(response).optString("message", "Access denied")
                } catch (e: Exception) {
                    "Access denied (403)"
                }
                // Without a push token, a 403 is reported as needing Play Services, replacing the
                // server's message.
                if (!hasFcmToken) {
                    errorText.text = "Activation requires Google Play Services for push notifications. Please install Play Services and try again."
                } else {
                    errorText.text = errorMessage
                }
                errorText.visibility = LinearLayout.VISIBLE
                activateBtn.isEnabled = true
                PushTokenHelper.setChildLabel(activateBtn, "Retry")
                if (!hasFcmToken) {
                    fcmWarningLayout.visibility = LinearLayout.VISIBLE
                }
            } else {
                errorText.text = "Server error ($responseCode)"
                errorText.visibility = LinearLayout.VISIBLE
                activateBtn.isEnabled = true
                PushTokenHelper.setChildLabel(activateBtn, "Activate")
            }

        } catch (e: Exception) {
            // This catches failures outside the network block, such as a JSON parse error or the
            // token fetch throwing.
            e.message
            errorText.text = "Error: ${e.message}"
            errorText.visibility = LinearLayout.VISIBLE
            activateBtn.isEnabled = true
            PushTokenHelper.setChildLabel(activateBtn, "Activate")
        }
    }
}
