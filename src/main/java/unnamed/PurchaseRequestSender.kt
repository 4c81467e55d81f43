/*
 * Uploads a payment purchase to the server as a multipart/form-data POST on the IO dispatcher,
 * with text fields followed by the receipt image bytes. Request headers carry identity values from
 * the fragment's account manager and the device's Android ID. A 2xx status returns the response
 * body as text. Any other status shows a toast on the main thread and returns null, and any
 * exception also returns null, so callers get null for both rejection and transport failure.
 */
package unnamed

import android.provider.Settings
import android.widget.Toast
import com.velnebex.app.network.ApiConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import java.io.FileInputStream
import java.io.PrintWriter
import java.net.HttpURLConnection
import java.net.URL

/**
 * Multipart upload of a payment purchase with its receipt image.
 */
class PurchaseRequestSender(
    private val fragment: PaymentFragment,
    private val packageId: String,
    private val methodId: String,
    private val transactionRef: String,
    private val receiptFile: File,
) {
    suspend fun send(): String? = withContext(Dispatchers.IO) {
        try {
            val url = URL("${ApiConfig.BASE_URL}/api/payment/purchase")
            // The time-based boundary is unlikely to appear in the body; each part opens with "--"
            // plus the boundary, and the closing marker adds a trailing "--".
            val boundary = "Boundary-${System.currentTimeMillis()}"
            val crlf = "\r\n"

            val conn = (url.openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"
                doOutput = true
                connectTimeout = 30_000
                readTimeout = 30_000
                setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
                val accountManager = fragment.accountManager
                // A missing license key or device ID is sent as an empty header value rather than
                // left out.
                setRequestProperty("X-License-Key", accountManager.licenseKey() ?: "")
                setRequestProperty("X-Android-ID", Settings.Secure.getString(
                    fragment.activity.contentResolver, Settings.Secure.ANDROID_ID))
                setRequestProperty("X-Device-ID", accountManager.deviceId() ?: "")
                setRequestProperty("X-FCM-Token", accountManager.fcmToken())
                setRequestProperty("X-Client-Type", "android")
            }

            conn.outputStream.use { out ->
                val writer = PrintWriter(out, true)

                // package_id
                writer.append("--$boundary$crlf")
                writer.append("Content-Disposition: form-data; name=\"package_id\"$crlf$crlf")
                writer.append(packageId + crlf)

                // payment_method_id
                writer.append("--$boundary$crlf")
                writer.append("Content-Disposition: form-data; name=\"payment_method_id\"$crlf$crlf")
                writer.append(methodId + crlf)

                // optional transaction_ref
                if (transactionRef.isNotEmpty()) {
                    writer.append("--$boundary$crlf")
                    writer.append("Content-Disposition: form-data; name=\"transaction_ref\"$crlf$crlf")
                    writer.append(transactionRef + crlf)
                }

                // receipt file
                writer.append("--$boundary$crlf")
                writer.append("Content-Disposition: form-data; name=\"receipt\"; filename=\"${receiptFile.name}\"$crlf")
                writer.append("Content-Type: image/jpeg$crlf$crlf")
                // The writer must be flushed before raw bytes go to the same stream, or buffered
                // part headers would land after the file data.
                writer.flush()
                // Bytes are copied straight to the underlying stream, bypassing the writer's
                // character encoding; a missing file throws here and ends in the outer catch.
                FileInputStream(receiptFile).use { fis -> fis.copyTo(out) }
                out.flush()
                writer.append(crlf)
                writer.flush()

                writer.append("--$boundary--$crlf")
                writer.flush()
            }

            // Reading the status code completes the request and waits for the server's reply.
            val code = conn.responseCode
            if (code in 200 until 300) {
                conn.inputStream.bufferedReader().readText()
            } else {
                // With no error body, err is empty, JSONObject throws, and the generic toast is
                // shown instead.
                val err = conn.errorStream?.bufferedReader()?.readText() ?: ""
                // Toasts have to be shown on the main thread, hence the switch away from IO.
                withContext(Dispatchers.Main) {
                    try {
                        val json = JSONObject(err)
                        Toast.makeText(fragment.activity, json.optString("message", "Failed"), Toast.LENGTH_SHORT).show()
                    } catch (_: Exception) {
                        Toast.makeText(fragment.activity, "Failed to submit", Toast.LENGTH_SHORT).show()
                    }
                }
                null
            }
        } catch (e: Exception) {
            e.message
            null
        }
    }
}
