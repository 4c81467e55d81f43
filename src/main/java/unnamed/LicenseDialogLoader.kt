/*
 * Fetches license data by POSTing the saved key and device identifiers to the validate-key
 * endpoint, turns the JSON reply into a LicenseInfo, and fills the account dialog with plan,
 * expiry, devices, balances, referral and model access. A second, independent GET for the wallet
 * summary starts on the dialog's scope only after that fill succeeds, and it fills the spending
 * and referral-count views. Each main-thread block checks dialog.isShowing first, so a dialog
 * closed during a request is left alone. An exception in the first request or its UI step drops
 * into a fallback that shows the cached plan and still lets the user change the key. The key
 * buttons dismiss the dialog, open the activation dialog after a short delay, and call show()
 * again once activation reports back.
 */
package unnamed

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.InputFilter
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.velnebex.app.R
import com.velnebex.app.network.ApiConfig
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Loads license data from the server in a coroutine (Dispatchers.IO),
 * then updates the dialog views on the main thread (Dispatchers.Main).
 *
 * Views are only updated while the dialog is still showing. If loading
 * fails, the cached plan and the saved key are shown instead.
 */
suspend fun AccountInfoDialog.loadLicenseDialog(
    dialog: AlertDialog,
    loadingBar: ProgressBar,
    contentLayout: LinearLayout,
    planBadge: TextView,
    expiryText: TextView,
    statusText: TextView,
    userIdText: TextView,
    dialogView: View,
    devicesText: TextView,
    modelGemini: TextView,
    keyText: TextView,
    activateBtn: Button,
    closeBtn: Button,
) {
    try {
        // Everything that touches the network runs in this IO block and returns plain data, so the
        // main thread only sees a finished LicenseInfo; any throw here (no saved key, non-200,
        // invalid key, missing JSON field) skips straight to the outer catch.
        val licenseInfo = withContext(Dispatchers.IO) {
            // ── Fetch license server data on a background thread ──
            val licenseKey = accountManager.licenseKey() ?: throw Exception("Not activated")

            val androidId =
                Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            // The stored device ID is used when there is one, with ANDROID_ID as the fallback;
            // ANDROID_ID is also sent on its own as android_id.
            val deviceId = accountManager.deviceId() ?: androidId
            val fcmToken = accountManager.fcmToken()

            val url = URL("${ApiConfig.BASE_URL}/api/validate-key")
            val conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = "POST"
            conn.setRequestProperty("Content-Type", "application/json")
            conn.doOutput = true
            conn.connectTimeout = 15_000
            conn.readTimeout = 15_000
            // Writing the body through outputStream sends the POST, and use closes the writer so
            // the body is complete before responseCode is read below.
            conn.outputStream.bufferedWriter().use {
                it.write(
                    JSONObject().apply {
                        put("key", licenseKey)
                        put("android_id", androidId)
                        put("device_id", deviceId)
                        put("device_name", "${Build.MANUFACTURER} ${Build.MODEL}")
                        put(
                            "app_version", try {
                                // versionName can be null and getPackageInfo can throw; both cases
                                // send the literal 1.0.
                                context.packageManager.getPackageInfo(context.packageName, 0).versionName
                                    ?: "1.0"
                            } catch (_: Exception) {
                                "1.0"
                            }
                        )
                        // Unix time in seconds, not milliseconds.
                        put("timestamp", System.currentTimeMillis() / 1000)
                        put("fcm_token", fcmToken)
                    }.toString()
                )
            }

            // Any status other than 200 fails here before the body is read, so error bodies are
            // never parsed.
            if (conn.responseCode != HttpURLConnection.HTTP_OK) {
                conn.disconnect()
                throw Exception("Server error: ${conn.responseCode}")
            }

            val body = conn.inputStream.bufferedReader().readText()
            conn.disconnect()
            val json = JSONObject(body)

            // getBoolean throws if valid is absent, which also lands in the fallback path; a false
            // value throws with the server's message, or Invalid key when message is missing.
            if (!json.getBoolean("valid")) {
                throw Exception(json.optString("message", "Invalid key"))
            }

            // allowed_tts_models is required, so a missing array throws; each element is read as a
            // string in server order.
            val modelsJson = json.getJSONArray("allowed_tts_models")
            val models = (0 until modelsJson.length()).map { modelsJson.getString(it) }

            // Return structured data — no UI references!
            LicenseInfo(
                userId = json.getString("user_id"),
                plan = json.getString("plan"),
                maxDevices = json.getInt("max_devices"),
                devicesBound = json.getInt("devices_bound"),
                expiresAt = json.optString("expires_at", null),
                allowedModels = models,
                walletBalanceMmk = json.optInt("wallet_balance_mmk", 0),
                lifetimePurchasesMmk = json.optInt("lifetime_purchases_mmk", 0),
                referralCode = if (json.isNull("referral_code")) null
                else json.optString("referral_code", "").ifEmpty { null },
                referredBy = json.optString("referred_by", null).ifEmpty { null },
                bonusBalanceMmk = json.optInt("bonus_balance_mmk", 0),
                bonusDaysLeft = if (json.has("bonus_days_left") && !json.isNull("bonus_days_left"))
                    json.optInt("bonus_days_left", -1) else null,
            )
        }

        // ── Update dialog UI on Main thread ──
        withContext(Dispatchers.Main) {
            // If the user closed the dialog while the request ran, nothing is touched, and the
            // wallet-summary request below is never started.
            if (!dialog.isShowing) return@withContext

            loadingBar.visibility = View.GONE
            contentLayout.visibility = View.VISIBLE

            // Plan badge
            val planName = licenseInfo.plan.uppercase()
            planBadge.text = planName
            // Matching is on the uppercased plan, so free, Free and FREE get the same color; any
            // plan not listed gets the last color.
            planBadge.setBackgroundColor(
                when (planName) {
                    "FREE" -> 0xFFFF9800.toInt()
                    "PREMIUM" -> 0xFF9C27B0.toInt()
                    "PRO" -> 0xFF2196F3.toInt()
                    "ENTERPRISE" -> 0xFF4CAF50.toInt()
                    else -> 0xFF888888.toInt()
                }
            )

            // Expiry
            val expiresAt = licenseInfo.expiresAt
            // A missing expires_at means no end date: FREE shows an empty label and any other plan
            // shows Lifetime.
            if (expiresAt != null) {
                // Whole days are the millisecond gap divided by 86,400,000, truncated toward zero:
                // 2.5 days away gives 2 and shows Expires in 2 days, while 0.5 days away gives 0
                // and shows Expired.
                val daysLeft = try {
                    val sdf =
                        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply {
                            timeZone = TimeZone.getTimeZone("UTC")
                        }
                    // Text after + (the offset) and after . (fractional seconds) is cut so the
                    // rest fits the pattern, read as UTC; a null parse result becomes 0L, which
                    // makes the gap negative and the label Expired.
                    val expiresTime = sdf.parse(
                        expiresAt
                            .substringBefore("+")
                            .substringBefore(".")
                    )?.time
                        ?: 0L
                    ((expiresTime - System.currentTimeMillis()) / (1000 * 60 * 60 * 24)).toInt()
                } catch (_: Exception) {
                    // A parse exception is treated the same as an expired license.
                    0
                }
                expiryText.text = if (daysLeft > 0) "Expires in $daysLeft days" else "Expired"
                // The first color is used only when more than 3 days remain; at 3 or fewer,
                // including Expired, the second color is used.
                expiryText.setTextColor(if (daysLeft > 3) 0xFF888888.toInt() else 0xFFFF4444.toInt())
            } else {
                if (planName == "FREE") {
                    expiryText.text = ""
                } else {
                    expiryText.text = "Lifetime"
                }
                expiryText.setTextColor(0xFF4CAF50.toInt())
            }

            // Status
            statusText.text = "Active"
            // Reaching this block means the server answered valid, so Active is unconditional
            // here; the fallback path writes Connection Error instead.
            statusText.setTextColor(0xFF4CAF50.toInt())

            // User ID (truncated)
            val userId = licenseInfo.userId
            // Only the first 12 characters are shown and ... is appended even when the ID is
            // shorter, while the copy button puts the full ID on the clipboard.
            userIdText.text = "ID: ${userId.take(12)}..."
            dialogView.findViewById<TextView>(R.id.copyUserIdBtn)
                .setOnClickListener { copyUserId(userId, it) }

            // Devices
            devicesText.text = "${licenseInfo.devicesBound} / ${licenseInfo.maxDevices} devices"

            // Bonus balance (show if > 0)
            val bonusText = dialogView.findViewById<TextView>(R.id.bonusBalanceText)
            // A bonus of zero or less hides the line, which also covers a missing field because
            // optInt defaults it to 0.
            if (licenseInfo.bonusBalanceMmk > 0) {
                bonusText.visibility = View.VISIBLE
                val bonusVal = licenseInfo.bonusBalanceMmk
                val bonusDaysLeft = licenseInfo.bonusDaysLeft

                // Display: 🎁 Bonus: 5000 MMK ⚠️ 5d left
                //   or:    🎁 Bonus: 5000 MMK (14d)
                val bonusSb = StringBuilder()
                bonusSb.append("\uD83C\uDF81 Bonus: $bonusVal MMK")
                // A missing or null bonus_days_left leaves the line with no day suffix.
                if (bonusDaysLeft != null) {
                    // Seven is the cutoff: 7 gets the warning form, 8 gets the plain bracketed
                    // form.
                    if (bonusDaysLeft <= 7) {
                        bonusSb.append(" \u26A0\uFE0F ${bonusDaysLeft}d left")
                    } else {
                        bonusSb.append(" (${bonusDaysLeft}d)")
                    }
                }
                bonusText.text = bonusSb.toString()
                bonusText.setTextColor(
                    when {
                        // Uses the same seven-day test as the text above, so the warning color and
                        // the warning wording appear together.
                        bonusDaysLeft != null && bonusDaysLeft <= 7 -> 0xFFFF9800.toInt()  // Orange warning
                        else -> 0xFF4CAF50.toInt()  // Green
                    },
                )
            } else {
                bonusText.visibility = View.GONE
            }

            // Wallet balance
            dialogView.findViewById<TextView>(R.id.walletBalanceText).text =
                "Balance: ${licenseInfo.walletBalanceMmk} MMK"

            // Lifetime purchases
            dialogView.findViewById<TextView>(R.id.lifetimePurchasesText).text =
                "Total Purchased: ${licenseInfo.lifetimePurchasesMmk} MMK"

            // Referral code (copy + view)
            val referralCode = licenseInfo.referralCode
            val referralCodeText = dialogView.findViewById<TextView>(R.id.referralCodeText)
            val setReferralBtn = dialogView.findViewById<View>(R.id.setReferralBtn)
            val copyReferralBtn = dialogView.findViewById<View>(R.id.copyReferralBtn)

            // Exactly one of the two buttons is visible: copy when a code exists, set when it is
            // null (missing, JSON null or empty).
            if (referralCode != null) {
                referralCodeText.text = "Your Code: $referralCode"
                setReferralBtn.visibility = View.GONE
                copyReferralBtn.visibility = View.VISIBLE
                copyReferralBtn.setOnClickListener { copyReferralCode(referralCode, it) }
            } else {
                referralCodeText.text = "Your Code: Not set"
                setReferralBtn.visibility = View.VISIBLE
                copyReferralBtn.visibility = View.GONE
                // The account dialog is passed on to showSetReferralDialog, which hands it to
                // ReferralSetListener.
                setReferralBtn.setOnClickListener { showSetReferralDialog(dialog, it) }
            }

            // Model access display
            if (licenseInfo.allowedModels.contains("gemini")) {
                // Access is an exact, case-sensitive match on one entry of allowed_tts_models;
                // other entries do not change this label.
                modelGemini.text = "Gemini ✅"
                modelGemini.setTextColor(0xFF4CAF50.toInt())
            } else {
                modelGemini.text = "Gemini 🔒"
                modelGemini.setTextColor(0xFFFF9800.toInt())
            }

            // Show masked license key
            val savedKey = accountManager.licenseKey()
            // The key comes from local storage, not the server reply, and is masked to its first
            // 12 characters; with no saved key the placeholder is truncated the same way.
            keyText.text = "Key: ${(savedKey ?: "No key").take(12)}..."

            // Change/upgrade button
            activateBtn.text = if (planName == "FREE") "Activate Now" else "Change Key"
            // FREE users see Activate Now and everyone else sees Change Key, but both labels run
            // the same dismiss-and-reactivate flow.
            activateBtn.setOnClickListener { dismissAndRefresh(dialog, it) }

            // Load the wallet summary in the background
            scope.launch {
                // This runs as its own coroutine on scope, so its failure cannot reach the outer
                // catch and the license data already shown stays in place.
                try {
                    val summaryJson = withContext(Dispatchers.IO) {
                        val licenseKey = accountManager.licenseKey()
                            ?: throw Exception("Not activated")
                        val androidId = Settings.Secure.getString(
                            context.contentResolver,
                            Settings.Secure.ANDROID_ID
                        )

                        val conn = URL("${ApiConfig.BASE_URL}/api/wallet/summary").openConnection() as HttpURLConnection
                        conn.requestMethod = "GET"
                        conn.connectTimeout = 10_000
                        conn.readTimeout = 10_000
                        // Unlike the validate call, the credentials travel in request headers on a
                        // GET rather than in a JSON body.
                        conn.setRequestProperty("X-License-Key", licenseKey)
                        conn.setRequestProperty("X-Android-ID", androidId)
                        conn.setRequestProperty("X-FCM-Token", accountManager.fcmToken())

                        // A non-200 status becomes an empty body, which the check below turns into
                        // an exception.
                        val body = if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                            conn.inputStream.bufferedReader().readText()
                        } else ""
                        conn.disconnect()
                        if (body.isEmpty()) throw Exception("Empty response")
                        JSONObject(body)
                    }

                    withContext(Dispatchers.Main) {
                        if (!dialog.isShowing) return@withContext

                        // Unwrap: if the response has a "data" wrapper, use the inner object
                        val data = if (summaryJson.has("data")) summaryJson.getJSONObject("data")
                        else summaryJson

                        // Populate spending breakdown views
                        val spending = data.optJSONObject("spending_breakdown")
                        // Spending views are filled only when spending_breakdown is present; each
                        // category object may be null and is passed to showSpending as it is.
                        if (spending != null) {
                            showSpending("Subtitles", spending.optJSONObject("subtitle"),
                                dialogView.findViewById(R.id.subtitleSpendingText))
                            showSpending("TTS", spending.optJSONObject("tts"),
                                dialogView.findViewById(R.id.ttsSpendingText))
                            showSpending("Translate", spending.optJSONObject("translate"),
                                dialogView.findViewById(R.id.translateSpendingText))
                            showSpending("Transcript", spending.optJSONObject("transcript"),
                                dialogView.findViewById(R.id.transcriptSpendingText))
                            showSpending("Thumbnails", spending.optJSONObject("thumbnail"),
                                dialogView.findViewById(R.id.thumbnailSpendingText))
                        }

                        // Missing counts show as 0 through the optInt defaults.
                        dialogView.findViewById<TextView>(R.id.referralCountText).text =
                            "People referred: ${data.optInt("referral_count", 0)}"
                        dialogView.findViewById<TextView>(R.id.referralEarningsText).text =
                            "Total earned: ${data.optInt("total_referral_earnings", 0)} MMK"
                    }
                } catch (e: Exception) {
                    // Any failure of the summary request or its UI step ends here, and the
                    // spending and referral views keep whatever they held before.
                    e.message
                }
            }
        }
    } catch (e: Exception) {
        // This is the fallback for every failure above, including exceptions thrown while filling
        // the UI in the success block, so some views may already be filled before this overwrites
        // others.
        withContext(Dispatchers.Main) {
            if (!dialog.isShowing) return@withContext

            loadingBar.visibility = View.GONE
            contentLayout.visibility = View.VISIBLE

            // Show cached plan badge
            val cachedPlan = accountManager.prefs().getString("plan", "free") ?: "free"
            // The plan comes from the prefs entry plan, defaulting to free; unlike the success
            // path, the badge color here does not depend on the plan.
            val planName = cachedPlan.uppercase()
            planBadge.text = planName
            planBadge.setBackgroundColor(0xFFFF9800.toInt())
            statusText.text = "Connection Error"
            statusText.setTextColor(0xFFFF4444.toInt())

            // Show the saved key
            val savedKey = accountManager.licenseKey()
            keyText.text = "Key: ${(savedKey ?: "No key").take(12)}..."

            // Change key button always works
            activateBtn.text = "Change Key"
            // Both this button and the close button are set enabled, so the user can leave or
            // change the key even though loading failed.
            activateBtn.isEnabled = true
            activateBtn.setOnClickListener { dismissAndRefreshError(dialog, it) }
            closeBtn.isEnabled = true

            Toast.makeText(
                context,
                "Failed to load server data. You can still change your key.",
                Toast.LENGTH_LONG
            ).show()
        }
    }
}

// ── Clipboard & action helpers ──────────────────────────────────────────

private fun AccountInfoDialog.copyUserId(userId: String, anchor: View) {
    // The full, untruncated user ID is copied as plain text under the clip label User ID.
    val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    cm.setPrimaryClip(ClipData.newPlainText("User ID", userId))
    Toast.makeText(context, "User ID copied!", Toast.LENGTH_SHORT).show()
}

/**
 * Copies the complete referral code as plain text under the label Referral Code and confirms with
 * a short toast.
 */
private fun AccountInfoDialog.copyReferralCode(code: String, anchor: View) {
    val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    cm.setPrimaryClip(ClipData.newPlainText("Referral Code", code))
    Toast.makeText(context, "Referral code copied!", Toast.LENGTH_SHORT).show()
}

/**
 * Only the 50-character maximum is enforced as the user types, through the length filter; when Set
 * is tapped, the text goes to ReferralSetListener together with this AccountInfoDialog and the
 * account dialog.
 */
private fun AccountInfoDialog.showSetReferralDialog(dialog: AlertDialog, anchor: View) {
    val ctx = context
    val input = EditText(ctx).apply {
        hint = "Enter your referral code (3-50 chars)"
        maxLines = 1
        filters = arrayOf<InputFilter>(InputFilter.LengthFilter(50))
    }
    AlertDialog.Builder(ctx)
        .setTitle("Set Your Referral Code")
        .setMessage("Choose a unique code. Cannot be changed later!")
        .setView(input)
        .setCancelable(true)
        .setPositiveButton("Set", ReferralSetListener(input, this, dialog, 0))
        .setNegativeButton("Cancel", null)
        .show()
}

// Closes the dialog, shows the activation dialog and reopens this dialog afterwards
private fun AccountInfoDialog.dismissAndRefresh(dialog: AlertDialog, anchor: View) {
    // The activation dialog is posted 300 ms later on the main looper instead of being opened
    // directly, so it runs after the dismissal has been handled.
    dialog.dismiss()
    Handler(Looper.getMainLooper()).postDelayed({ openActivation() }, 300)
}

private fun AccountInfoDialog.openActivation() {
    // The callback runs when activation reports back, and show() is then posted after a further
    // 500 ms to reopen the account dialog.
    PushTokenHelper(context).showActivationDialog {
        Handler(Looper.getMainLooper()).postDelayed({ refreshLicense() }, 500)
    }
}

/**
 * Reopens the account dialog by calling its show(); both activation flows end here.
 */
private fun AccountInfoDialog.refreshLicense() {
    show()
}

/**
 * Error-path counterpart of dismissAndRefresh: the same dismiss and the same 300 ms delay, then
 * openActivationError.
 */
private fun AccountInfoDialog.dismissAndRefreshError(dialog: AlertDialog, anchor: View) {
    dialog.dismiss()
    Handler(Looper.getMainLooper()).postDelayed({ openActivationError() }, 300)
}

/**
 * Shows the activation dialog and reopens the account dialog 500 ms after its callback, just as
 * openActivation does.
 */
private fun AccountInfoDialog.openActivationError() {
    PushTokenHelper(context).showActivationDialog {
        Handler(Looper.getMainLooper()).postDelayed({ refreshLicense() }, 500)
    }
}
