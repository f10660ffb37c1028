/*
 * Routes observer updates to one of three handlers chosen by kind, casting target and value to the
 * types that branch expects. Kind 0 passes each value to a callback. Kind 1 loads a folder list
 * into a media picker's popup adapter, selects the first folder and shows its title. Any other
 * kind fills up to two product views on a payment screen and pulses the pay button. A target or
 * value of the wrong type fails with ClassCastException.
 */
package app.classify.support

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.text.TextUtils
import android.widget.Toast
import androidx.lifecycle.Observer
import model.Product
import com.telvotor.identify.picker.MediaPickerActivity
import com.ixrivia.pay.R
import com.ixrivia.pay.ui.AliPayActivity
import app.loader.FolderInfo
import state.UiState

/**
 * kind picks the branch: 0 forwards the value to a lambda, 1 folder list, anything else a product
 * list.
 */
class SwitchObserver(
    val kind: Int,
    val target: Any?
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                // Unchecked cast: target must be a one-argument function, and it receives every
                // value unchanged, null included.
                val block = target as (Any?) -> Unit
                block.invoke(value)
            }
            1 -> {
                val activity = target as MediaPickerActivity
                // A null or empty list skips the update below, leaving adapter, selected folder
                // and title unchanged; the dialog is still dismissed.
                val folders = value as List<FolderInfo>?
                if (folders != null && folders.isNotEmpty()) {
                    val defaultFolder = folders[0]

                    val adapter = activity.popupAdapter
                    adapter.filterInfos.clear(); adapter.filterInfos.addAll(folders)
                    val selected = adapter.selectedFilter
                    // Keeps the previous selection if the new list still contains it, else the
                    // first entry; the following steps then set the first folder anyway and
                    // refresh again.
                    adapter.selectedFilter = if (adapter.filterInfos.contains(selected)) selected else adapter.filterInfos.firstOrNull()
                    adapter.notifyDataSetChanged()
                    adapter.selectedFilter = defaultFolder
                    adapter.notifyDataSetChanged()

                    activity.viewModel.selectFolder(defaultFolder)

                    // The folder whose id is "all" shows a localized all-album label instead of
                    // its own name.
                    val folderTitle = if (TextUtils.equals("all", defaultFolder.id)) {
                        activity.getString(com.telvotor.identify.R.string.tip_all_album)
                    } else {
                        defaultFolder.name
                    }
                    activity.viewBinding.folderName.text = folderTitle
                }
                activity.loadingDialog.value.dismiss()
            }
            else -> {
                val activity = target as AliPayActivity
                val state = value as UiState<List<Product>?>

                if (state.isSuccessful()) {
                    val products = state.success
                    if (products != null) {
                        // Three or more products bind only the first two; an empty list returns
                        // early, leaving the pay button and animation as they were.
                        if (products.size >= 2) {
                            activity.bindProductItem(activity.binding.product1, products[0])
                            activity.bindProductItem(activity.binding.product2, products[1])
                            activity.binding.payBtn?.isEnabled = true
                        } else {
                            if (products.size != 1) return
                            activity.bindProductItem(activity.binding.product1, products[0])
                            activity.binding.payBtn?.isEnabled = true
                        }

                        // Built once per activity; an INFINITE repeat count loops forever, reversing
                        // each cycle.
                        if (activity.payButtonAnimator == null && activity.binding.payBtn != null) {
                            activity.payButtonAnimator = AnimatorSet()
                            val scaleX = ObjectAnimator.ofFloat(activity.binding.payBtn, "scaleX", 1f, 1.05f, 1f, 1.04f)
                            val scaleY = ObjectAnimator.ofFloat(activity.binding.payBtn, "scaleY", 1f, 1.05f, 1f, 1.03f)

                            activity.payButtonAnimator!!.setDuration(1500)
                            scaleX.repeatCount = ObjectAnimator.INFINITE
                            scaleY.repeatCount = ObjectAnimator.INFINITE
                            scaleX.repeatMode = ObjectAnimator.REVERSE
                            scaleY.repeatMode = ObjectAnimator.REVERSE
                            activity.payButtonAnimator!!.playTogether(scaleX, scaleY)
                            activity.payButtonAnimator!!.start()
                        }

                        // Every successful emission with products restarts the pulse from the
                        // beginning, including the first one, where the animator was started just
                        // above.
                        if (activity.payButtonAnimator!!.isRunning) {
                            activity.payButtonAnimator!!.cancel()
                        }
                        activity.payButtonAnimator!!.start()
                    }
                } else {
                    // Any state for which isSuccessful is false shows the load failure toast and
                    // binds nothing.
                    Toast.makeText(activity, R.string.load_product_fail, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

}
