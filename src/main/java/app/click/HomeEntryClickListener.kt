/*
 * Starts the payment screen from the fragment's context with the "home" source tag and a
 * PayFinishCallback built from that context.
 */
package app.click

import android.view.View
import com.telvotor.identify.main.ui.MainMenuFragment
import com.ixrivia.pay.ui.AliPayActivity
import pay.PayFinishCallback

class HomeEntryClickListener(val target: MainMenuFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        val context = target.requireContext()
        AliPayActivity.start(context, "home", PayFinishCallback(null, context))
    }
}
