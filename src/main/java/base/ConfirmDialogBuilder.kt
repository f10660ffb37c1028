/*
 * A Dialog that inflates its confirm layout in the constructor, so the setters work right after
 * construction; the caller sets the texts and onClickListener, then shows it.
 */
package base

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.widget.TextView
import com.ixrivia.pay.R

/**
 * A message with a negative and a positive button. The negative button closes the dialog; the
 * positive one runs onClickListener, and closes the dialog unless that answers true.
 */
class ConfirmDialogBuilder(context: Context) : Dialog(context) {

    var onClickListener: ((Dialog) -> Boolean)? = null

    private val message: TextView
    private val negative: TextView
    private val positive: TextView

    init {
        setContentView(R.layout.pay_sdk_confirm_dialog)
        // A ColorDrawable with no color is transparent, so only the layout's own background shows
        // around the content.
        window?.setBackgroundDrawable(ColorDrawable())
        message = findViewById(R.id.message)
        negative = findViewById(R.id.negative)
        positive = findViewById(R.id.positive)
        negative.setOnClickListener { dismiss() }
        positive.setOnClickListener {
            // With no listener set, invoke yields null, which is not true, so the button simply
            // closes the dialog.
            if (onClickListener?.invoke(this) != true) dismiss()
        }
    }

    fun setMessage(resId: Int) = message.setText(resId)

    fun setNegativeText(resId: Int) = negative.setText(resId)

    fun setPositiveText(resId: Int) = positive.setText(resId)
}
