/*
 * Holds pay module settings: appletId and contactNumber must be supplied, while the Umeng fields
 * have defaults.
 */
package pay

data class PayConfig(
    val umengAppKey: String = "YOUR_UMENG_APP_KEY",
    val umengPushSecret: String = "YOUR_UMENG_PUSH_SECRET",
    val appletId: String,
    val contactNumber: String,
) {
    companion object {
        /** Logs the pay page's failures. */
        const val LOG_ENABLED = false
    }
}
