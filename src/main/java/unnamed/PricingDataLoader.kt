/*
 * Runs as a coroutine body: it shows the spinner, fetches four responses on the IO dispatcher,
 * then fills each section of the screen's root view. A reply is parsed as JSON only on status 200.
 * Purchases go through the screen's showPurchases, which refreshAfterSubmit uses too.
 */
package unnamed

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.velnebex.app.R
import com.velnebex.app.network.TranscriptResponse
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Loads the pricing screen: the rates and wallet balance (/api/pricing), the packages (each opens
 * the purchase sheet), the bonus tiers and the caller's purchases. A failed list is left empty.
 */
class PricingDataLoader(
    private val screen: PaymentFragment,
    continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // With no root view there is nowhere to show the data, so nothing is fetched.
        val root = screen.rootView ?: return
        val loading = root.findViewById<ProgressBar>(R.id.pricingLoading)
        loading?.visibility = View.VISIBLE
        val api = screen.apiClient
        // The four requests run one after another. Any one throwing discards all four and leads to
        // the failure toast. A non-200 reply does not throw, so it affects only its own section.
        val responses = withContext(Dispatchers.IO) {
            try {
                listOf(api.fetchPricing(), api.fetchPackages(), api.fetchBonuses(), api.fetchPurchases())
            } catch (e: Exception) {
                null
            }
        }
        // The spinner is hidden before the failure check, so it is gone on both paths.
        loading?.visibility = View.GONE
        if (responses == null) {
            Toast.makeText(screen.activity, "Failed to load pricing", Toast.LENGTH_SHORT).show()
            return
        }
        // Indexes follow the list built above: 0 pricing, 1 packages, 2 bonuses, 3 purchases.
        showPricing(root, json(responses[0]))
        showPackages(root, json(responses[1]))
        showBonuses(root, json(responses[2]))
        // The raw body is passed on. showPurchases parses it itself and shows "No purchases yet"
        // for a missing or empty list; on a non-200 status the section is left untouched.
        if (responses[3].code == 200) {
            screen.showPurchases(responses[3].body)
        }
    }

    /**
     * Returns null for a non-200 status or for a body that is not a JSON object, so callers treat
     * both cases the same.
     */
    private fun json(response: TranscriptResponse): JSONObject? =
        if (response.code == 200) try { JSONObject(response.body) } catch (e: Exception) { null } else null

    private fun showPricing(root: View, json: JSONObject?) {
        // Nothing is cleared before this check, so a failed pricing reply keeps the balance and
        // rates that were shown before.
        if (json == null) return
        // Missing balances show as 0. For example, a body with only wallet_balance_mmk 5000 reads
        // "Wallet: 5000 MMK  |  Bonus: 0 MMK".
        root.findViewById<TextView>(R.id.pricingBalanceText)?.text =
            "Wallet: ${json.optInt("wallet_balance_mmk", 0)} MMK  |  Bonus: ${json.optInt("bonus_balance_mmk", 0)} MMK"
        val list = root.findViewById<LinearLayout>(R.id.pricingRatesContainer) ?: return
        list.removeAllViews()
        val rates = json.optJSONArray("pricing") ?: return
        for (i in 0 until rates.length()) {
            val r = rates.getJSONObject(i)
            list.addView(screen.row(r.optString("name") + ": " + r.optInt("price_mmk") + " MMK / " + r.optString("unit"), screen.primaryColor))
        }
    }

    private fun showPackages(root: View, json: JSONObject?) {
        val list = root.findViewById<LinearLayout>(R.id.pricingPackagesContainer) ?: return
        // The list is cleared before the null check, so a failed reply leaves it empty.
        list.removeAllViews()
        val packages = json?.optJSONArray("packages") ?: return
        val density = screen.activity.resources.displayMetrics.density
        for (i in 0 until packages.length()) {
            val p = packages.getJSONObject(i)
            // The id is required, since getString throws when it is absent. The other fields fall
            // back to empty text or 0.
            val pkg = PurchasePackage(
                p.getString("id"), p.optString("name"), p.optInt("amount"), p.optInt("price"),
                p.optInt("bonus"), p.optInt("bonus_percent")
            )
            val card = LinearLayout(screen.activity)
            card.orientation = LinearLayout.VERTICAL
            // Padding and corner radius are in dp scaled by density. For example, at density 2.0
            // both come to 24 px.
            val pad = (12 * density).toInt()
            card.setPadding(pad, pad, pad, pad)
            card.background = GradientDrawable().apply {
                setColor(screen.mutedColor)
                cornerRadius = 12 * density
            }
            card.addView(screen.row(pkg.name, screen.primaryColor))
            card.addView(screen.row("${pkg.amount} MMK credit for ${pkg.price} MMK", screen.accentColor))
            // The bonus line appears only when both the bonus amount and its percent are above 0.
            if (pkg.bonus > 0 && pkg.bonusPercent > 0) {
                card.addView(screen.row("+${pkg.bonus} MMK bonus (${pkg.bonusPercent}%)", screen.secondaryColor))
            }
            // Each card hands its own PurchasePackage to ClickRouter kind 5.
            card.setOnClickListener(ClickRouter(screen, 5, pkg))
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // This adds an 8 dp gap below each card, for example 16 px at density 2.0.
            params.bottomMargin = (8 * density).toInt()
            list.addView(card, params)
        }
    }

    private fun showBonuses(root: View, json: JSONObject?) {
        val list = root.findViewById<LinearLayout>(R.id.pricingBonusesContainer) ?: return
        list.removeAllViews()
        val bonuses = json?.optJSONArray("bonuses") ?: return
        for (i in 0 until bonuses.length()) {
            val b = bonuses.getJSONObject(i)
            // Each tier becomes one line. For example, min_amount 10000, bonus_percent 5 and
            // valid_days 30 read "From 10000 MMK: +5% bonus (valid 30 days)".
            list.addView(screen.row(
                "From ${b.optInt("min_amount")} MMK: +${b.optInt("bonus_percent")}% bonus (valid ${b.optInt("valid_days")} days)",
                screen.secondaryColor
            ))
        }
    }
}
