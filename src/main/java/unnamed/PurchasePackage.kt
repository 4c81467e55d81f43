package unnamed

/**
 * A wallet top-up package of /api/payment/packages (also called PackageItem): the credit amount
 * and price in MMK, and the bonus credit with its percentage.
 */
class PurchasePackage(
    @JvmField val id: String,
    @JvmField val name: String,
    @JvmField val amount: Int,
    @JvmField val price: Int,
    @JvmField val bonus: Int,
    @JvmField val bonusPercent: Int
)
