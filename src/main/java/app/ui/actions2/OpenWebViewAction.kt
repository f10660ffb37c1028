/*
 * When invoked, opens the user agreement page using the application context held by the
 * AppInitializer.
 */
package app.ui.actions2

import com.telvotor.identify.AppInitializer
import com.telvotor.identify.base.ui.WebViewActivity

class OpenWebViewAction(val host: AppInitializer) : Function0<Unit> {

    override fun invoke() {
        val ctx = host.app
        WebViewActivity.WebViewNavigator.openUserAgreement(ctx)
    }
}
