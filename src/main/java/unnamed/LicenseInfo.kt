package unnamed

/**
 * The licence view's data as /api/validate-key answers it for a stored key (LicenseDialogLoader):
 * no views, only values. expiresAt null means lifetime; bonusDaysLeft null means no expiry shown.
 */
data class LicenseInfo(
    val userId: String,
    val plan: String,
    val maxDevices: Int,
    val devicesBound: Int,
    val expiresAt: String?,
    val allowedModels: List<String>,
    val walletBalanceMmk: Int,
    val lifetimePurchasesMmk: Int,
    val referralCode: String?,
    val referredBy: String?,
    val bonusBalanceMmk: Int,
    val bonusDaysLeft: Int?,
)
