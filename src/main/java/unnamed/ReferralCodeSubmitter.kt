/*
 * Posts a referral code to the wallet referral endpoint and reports the result with toasts. It is
 * a suspend function value that a caller runs in a coroutine scope. The network exchange runs on
 * Dispatchers.IO and yields a TranscriptResponse, and the toasts and dialog calls that follow run
 * on the caller's dispatcher. On a 200 the parent dialog is dismissed and, half a second later,
 * the account dialog is shown again through the main looper. Any other status shows the server's
 * message, and a thrown exception shows its own message.
 */
package unnamed

import android.app.AlertDialog
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.velnebex.app.network.ApiConfig
import com.velnebex.app.network.TranscriptResponse
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal class ReferralCodeSubmitter(
    private val accountInfoDialog: AccountInfoDialog,
    private val parentDialog: AlertDialog,
    private val code: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // Only the HTTP work moves to the IO dispatcher; the response is handed back so the
            // toasts and dialog calls below run outside it.
            val resp: TranscriptResponse = withContext(Dispatchers.IO) {
                val url = URL(AppUtils.joinUrl(ApiConfig.BASE_URL, "/api/wallet/referral/set-code"))
                val conn = url.openConnection() as HttpURLConnection
                conn.requestMethod = "POST"; conn.doOutput = true; conn.connectTimeout = 10000; conn.readTimeout = 10000
                conn.setRequestProperty("Content-Type", "application/json")
                HttpRequestHelper(accountInfoDialog.context, 2).addIdempotentHeaders(conn)

                val bodyJson = JSONObject()
                bodyJson.put("referral_code", code)
                val bytes = bodyJson.toString().toByteArray()
                conn.outputStream.use { it.write(bytes) }

                // From here on code names the HTTP status and shadows the referral code, which was
                // already written into the body above.
                val code = conn.responseCode
                val body = if (code in 200..299) {
                    BufferedReader(InputStreamReader(conn.inputStream, Charsets.UTF_8)).readText()
                } else {
                    // A non-2xx reply may have no error stream, and then the body is an empty
                    // string.
                    conn.errorStream?.let { BufferedReader(InputStreamReader(it, Charsets.UTF_8)).readText() } ?: ""
                }
                AppUtils.finishResponse(conn, code, body)
            }
            if (resp.code == 200) {
                Toast.makeText(accountInfoDialog.context, "Referral code set!", Toast.LENGTH_SHORT).show()
                parentDialog.dismiss()
                Handler(Looper.getMainLooper()).postDelayed({
                    refreshAccountInfo(accountInfoDialog)
                }, 500)
            } else {
                // A body that is not JSON, or has no message field, falls back to the text Failed.
                val msg = try {
                    JSONObject(resp.body).optString("message", "Failed")
                } catch (_: Exception) {
                    "Failed"
                }
                Toast.makeText(accountInfoDialog.context, msg, Toast.LENGTH_LONG).show()
            }
        } catch (e: Exception) {
            Toast.makeText(accountInfoDialog.context, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        @JvmStatic
        fun invokeTask(dialog: AccountInfoDialog) {
            refreshAccountInfo(dialog)
        }

        private fun refreshAccountInfo(dialog: AccountInfoDialog) {
            dialog.show()
        }
    }
}
