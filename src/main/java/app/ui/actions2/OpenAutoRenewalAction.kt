package app.ui.actions2

import com.telvotor.identify.AppInitializer
import com.telvotor.identify.base.ui.WebViewActivity

class OpenAutoRenewalAction(val host: AppInitializer) : Function0<Unit> {

    override fun invoke() {
        val ctx = host.app
        // The URL and the title both come from string resources, so each follows the current
        // locale.
        val url = ctx.getString(2131886181)
        // The page title is the protocol name without its 《 》 brackets.
        val title = ctx.getString(2131886372).filter { it != '\u300a' && it != '\u300b' }
        WebViewActivity.WebViewNavigator.start(ctx, url, title)
    }
}
