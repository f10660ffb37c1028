/*
 * Holds integer outcome codes: zero is success, and each negative value is a distinct non-success
 * outcome.
 */
package app.pay

/** Results of one payment, as PayDispatcher.callPay hands them on. */
object PayResult {
    const val OK = 0
    const val FAILED = -1
    const val CANCELLED = -2
    const val UNKNOWN = -3
    const val ALI_CHECKING = -4
    const val ALI_WAITING = -5
}
