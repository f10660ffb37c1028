/*
 * Turns a clicked link key from agreement text into the matching optional action, so it can be
 * passed wherever a (String) -> Unit is expected.
 */
package pay

import app.ui.actions2.OpenPrivacyAction
import app.ui.actions2.OpenWebViewAction

/**
 * 处理协议文本中的链接点击：user_agreement 与 privacy 触发对应回调，其余链接不处理。
 */
class AgreementLinkCallback(
    val onUserAgreementClick: OpenWebViewAction?,
    val onPrivacyClick: OpenPrivacyAction?,
) : (String) -> Unit {
    override fun invoke(link: String) {
        // Keys not listed here, and the two empty branches, do nothing.
        when (link) {
            "vip_terms" -> {}
            "user_agreement" -> onUserAgreementClick?.invoke()

            "privacy" -> onPrivacyClick?.invoke()
            "vip_subscribe" -> {}
        }
    }
}
