/*
 * Gives callers an empty dialog frame to fill through container.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import com.drasabex.lens.R

/** A dialog whose content is whatever its users add to container (ai_dialog's ai_container). */
class CustomDialog(context: Context) : Dialog(context) {
    val container: ViewGroup?

    init {
        // The content is set first so the lookup can find ai_container; container is null if the
        // id is absent.
        setContentView(R.layout.ai_dialog)
        container = findViewById(R.id.ai_container)
    }
}
