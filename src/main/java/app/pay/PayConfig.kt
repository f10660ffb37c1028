/*
 * Built without arguments, the config has no UI bridge and uses the RELEASE environment.
 */
package app.pay

/**
 * The pay SDK's own settings, read through PayHelper.payConfig.
 */
data class PayConfig(
    val uiBridge: UIBridge? = null,
    val environment: PayEnvironment = PayEnvironment.RELEASE
)

enum class PayEnvironment { TEST, RELEASE }
