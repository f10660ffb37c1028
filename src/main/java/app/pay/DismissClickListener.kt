/*
 * Click listener that runs an optional inner listener, then always dismisses the given TipDialog.
 */
package app.pay

import android.view.View

class DismissClickListener(
  private val innerListener: View.OnClickListener?,
  private val dialog: TipDialog
) : View.OnClickListener {

  override fun onClick(view: View) {
    innerListener?.onClick(view)
    dialog.dismiss()
  }
}
