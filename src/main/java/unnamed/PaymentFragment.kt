package unnamed

import android.app.Activity
import android.view.ViewGroup
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import com.velnebex.app.R
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * The pricing screen (layout_pricing): packages, bonuses, rates and the caller's purchases, and the
 * purchase sheet's receipt picker. Its coroutines run on the main thread.
 */
class PaymentFragment(
    @JvmField val activity: Activity,
    @JvmField val container: ViewGroup,
    @JvmField val onClose: () -> Unit
) {
    /**
     * The Main dispatcher lets these coroutines touch views. SupervisorJob keeps one failed load
     * from cancelling the others.
     */
    @JvmField val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    @JvmField val accountManager = AccountManager(activity)
    @JvmField val apiClient = HttpRequestHelper(activity, 2)
    @JvmField var rootView: View? = null
    @JvmField var primaryColor = 0
    @JvmField var secondaryColor = 0
    @JvmField var accentColor = 0
    @JvmField var mutedColor = 0
    @JvmField var receiptPicker: ActivityResultLauncher<Array<String>>? = null
    // The purchase sheet's picker waiting for the picked receipt.
    @JvmField var receiptTarget: ReceiptPicker? = null

    /** The response body on success, null on failure (the sender has told the user). */
    suspend fun sendPurchaseRequest(packageId: String, methodId: String, transactionRef: String, receipt: File): String? =
        PurchaseRequestSender(this, packageId, methodId, transactionRef, receipt).send()

    /** Reloads the purchase list, which now holds the pending purchase. */
    suspend fun refreshAfterSubmit() {
        val response = withContext(Dispatchers.IO) {
            // Any exception becomes null, and the purchase list is then left as it was.
            try { apiClient.fetchPurchases() } catch (e: Exception) { null }
        }
        if (response != null && response.code == 200) {
            showPurchases(response.body)
        }
    }

    /** Fills the purchases section from a /api/payment/purchases body. */
    fun showPurchases(body: String) {
        // Does nothing while rootView is null.
        val root = rootView ?: return
        val list = root.findViewById<LinearLayout>(R.id.pricingPurchasesContainer) ?: return
        // Cleared first, so a reload replaces the rows instead of appending to them.
        list.removeAllViews()
        // A malformed body and a missing or empty array both show the empty message.
        val purchases = try { JSONObject(body).optJSONArray("purchases") } catch (e: Exception) { null }
        if (purchases == null || purchases.length() == 0) {
            list.addView(row("No purchases yet", secondaryColor))
            return
        }
        for (i in 0 until purchases.length()) {
            val p = purchases.getJSONObject(i)
            // A purchase without a status counts as pending. Unknown statuses are shown as their
            // raw text.
            val status = p.optString("status", "pending")
            val label = when (status) {
                "pending" -> "⏳ Waiting for verification"
                "approved", "completed" -> "✅ Approved"
                "rejected" -> "❌ Rejected"
                else -> status
            }
            list.addView(row(p.optString("package_name", p.optString("package_id")) + " - " + p.optInt("amount") + " MMK", primaryColor))
            // Each purchase takes two rows. The T of created_at becomes a space, and pending rows
            // use the accent colour.
            list.addView(row(label + "  " + p.optString("created_at").replace('T', ' '), if (status == "pending") accentColor else secondaryColor))
        }
    }

    /**
     * The padding of 6 is in raw pixels, while the text size of 14 is in sp.
     */
    fun row(text: String, colour: Int): TextView {
        val view = TextView(activity)
        view.text = text
        view.setTextColor(colour)
        view.textSize = 14f
        view.setPadding(0, 6, 0, 6)
        return view
    }
}
