/*
 * Groups an app key, a message secret and an optional message handler, null by default.
 */
package app.pay

data class PushConfig(
  val appKey: String,
  val messageSecret: String,
  val pushMessageHandler: PushMessageHandler? = null
)
