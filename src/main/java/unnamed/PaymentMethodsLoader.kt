/*
 * Loads the payment methods list from the server and fills a spinner with their names. The request
 * runs on the IO dispatcher with license, device and token headers, and the parsed result is
 * applied back on the calling context. Selection state lives in Ref holders passed in by the
 * caller. The selection listener writes to them and the copy button reads from them, so the first
 * method is stored there before any selection happens. A non-200 reply gives an empty body and
 * changes nothing, and any exception is swallowed.
 */
package unnamed

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import com.velnebex.app.network.ApiConfig
import java.net.HttpURLConnection
import java.net.URL
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class PaymentMethodsLoader(
    private val fragment: PaymentFragment,
    private val methodSpinner: Spinner,
    private val selectedMethodId: kotlin.jvm.internal.Ref.ObjectRef<String>,
    private val selectedAccountNumber: kotlin.jvm.internal.Ref.ObjectRef<String>,
    private val accountNumberText: TextView,
    private val accountHolderText: TextView,
    private val copyAccountButton: TextView,
    continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    /**
     * Lets the loader be launched directly as a coroutine block. The scope argument is ignored and
     * the work goes to load.
     */
    override suspend fun invoke(scope: CoroutineScope) = load()

    suspend fun load() {
        try {
            val body = withContext(Dispatchers.IO) {
                val conn = URL("${ApiConfig.BASE_URL}/api/payment/methods").openConnection() as HttpURLConnection
                AppUtils.configureRequest(conn, "GET", 10000, 10000)
                val licenseKey = fragment.accountManager.licenseKey()
                // A missing license key or device id is sent as an empty header value instead of
                // being left out.
                conn.setRequestProperty("X-License-Key", licenseKey ?: "")
                val androidId = android.provider.Settings.Secure.getString(fragment.activity.contentResolver, android.provider.Settings.Secure.ANDROID_ID)
                conn.setRequestProperty("X-Android-ID", androidId)
                val deviceId = fragment.accountManager.deviceId()
                conn.setRequestProperty("X-Device-ID", deviceId ?: "")
                conn.setRequestProperty("X-FCM-Token", fragment.accountManager.fcmToken())
                conn.setRequestProperty("X-Client-Type", "android")
                // Only a 200 reply yields a body. Any other status becomes an empty string, which
                // the check below treats as nothing to show.
                if (conn.responseCode == 200) conn.inputStream.bufferedReader().readText() else ""
            }
            if (body.isNotEmpty()) {
                val json = JSONObject(body)
                val methods = json.optJSONArray("methods")
                if (methods != null) {
                    val names = mutableListOf<String>()
                    val ids = mutableListOf<Triple<String, String, String>>()
                    // Builds names and ids in parallel, so spinner position i matches ids[i]. A
                    // missing name or id throws and aborts the whole load, while account number
                    // and holder default to empty strings.
                    for (i in 0 until methods.length()) {
                        val m = methods.getJSONObject(i)
                        names.add(m.getString("name"))
                        ids.add(Triple(m.getString("id"), m.optString("account_number", ""), m.optString("account_holder", "")))
                    }
                    methodSpinner.adapter = android.widget.ArrayAdapter(fragment.activity, android.R.layout.simple_spinner_dropdown_item, names)
                    // Preselects the first method so the Ref holders and the texts match the
                    // spinner's initial position 0. An empty array leaves them as they were.
                    if (ids.isNotEmpty()) {
                        selectedMethodId.element = ids[0].first
                        selectedAccountNumber.element = ids[0].second
                        accountNumberText.text = ids[0].second
                        accountHolderText.text = ids[0].third
                    }
                    methodSpinner.onItemSelectedListener = MethodSelectionListener(ids, selectedMethodId, selectedAccountNumber, accountNumberText, accountHolderText)
                    // The handler reads the Ref when it is clicked, so it copies whatever the
                    // listener stored last.
                    copyAccountButton.setOnClickListener { copyAccountNumber(fragment, selectedAccountNumber, it) }
                }
            }
        } catch (e: Exception) {}
    }

    companion object {
        fun copyAccountNumber(
            fragment: PaymentFragment,
            selectedAccountNumber: kotlin.jvm.internal.Ref.ObjectRef<String>,
            copyAccountButton: View
        ) {
            // Puts the account number held at that moment on the clipboard and confirms it with a
            // short toast showing the same value.
            val cm = fragment.activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
            cm.setPrimaryClip(android.content.ClipData.newPlainText("Account Number", selectedAccountNumber.element))
            Toast.makeText(fragment.activity, "Copied: ${selectedAccountNumber.element}", Toast.LENGTH_SHORT).show()
        }
    }
}
