/*
 * Shows a height picker preset from IdentifyConfig. Confirm saves the value, passes it to
 * onSaveListener and closes the dialog.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.NumberPicker
import com.drasabex.lens.R
import identify.IdentifyConfig

/**
 * The "your height" panel of the ranging screen. The height (cm, the range BodyHeight accepts) is
 * kept in IdentifyConfig and handed to onSaveListener.
 */
class HeightDialog(context: Context) : Dialog(context) {
    var onSaveListener: ((Number) -> Unit)? = null

    init {
        setContentView(R.layout.ai_layout_height_set_dialog)
        // !! throws if getInstance returns null.
        val config = IdentifyConfig.getInstance(context.applicationContext)!!
        val picker = findViewById<NumberPicker>(R.id.dialog_height_picker)
        // The range is set before the value. With the default 0 to 0 range, setting 170 first
        // would clamp it to 0.
        picker.minValue = 80
        picker.maxValue = 200
        picker.value = config.getHeight()
        findViewById<View>(R.id.ai_cancel).setOnClickListener(app.ui.actions.ClickAction(5, this))
        findViewById<View>(R.id.ai_confirm).setOnClickListener {
            // Saved before the listener runs, so the listener can read the new height from
            // IdentifyConfig.
            config.setHeight(picker.value)
            onSaveListener?.invoke(picker.value)
            dismiss()
        }
    }
}
