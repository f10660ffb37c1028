/*
 * When invoked, opens the privacy policy page using the application context held by the
 * AppInitializer.
 */
package app.ui.actions2

import com.telvotor.identify.AppInitializer
import com.telvotor.identify.base.ui.WebViewActivity

class OpenPrivacyAction(val host: AppInitializer) : Function0<Unit> {

    override fun invoke() {
        val ctx = host.app
        WebViewActivity.WebViewNavigator.openPrivacyPolicy(ctx)
    }
}
