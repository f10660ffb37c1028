/*
 * Click listener for one sub-product item: it passes the item's FrameLayout container and its
 * Product to AliPayActivity.selectProduct.
 */
package app.payment

import android.view.View
import android.widget.FrameLayout
import com.ixrivia.pay.ui.AliPayActivity
import model.Product

class SubProductClickListener(private val activity: AliPayActivity, private val viewItemParent: FrameLayout, private val subProductItem: Product) :
    View.OnClickListener {
    override fun onClick(view: View) {
        activity.selectProduct(viewItemParent, subProductItem)
    }
}
