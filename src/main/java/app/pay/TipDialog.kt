/*
 * Tip dialog showing HTML-formatted text with either a single button or a left and right pair. All
 * views are looked up and wired in init, so content and buttons can be set right after
 * construction and before show. showSingleButton and showRightButton toggle which buttons are
 * visible and set their text and listeners.
 */
package app.pay

import android.graphics.drawable.ColorDrawable
import app.click.ClickDispatcher
import app.ui.actions2.ActionClickListener
import android.text.Html
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.ui.actions2.DialogClickListener
import com.tools.pay.R
import handlers.ButtonClickListener

class TipDialog(
  context: FragmentActivity
) : BaseDialog(context) {

  private val contentText: TextView
  private val btnLeft: TextView
  private val btnRight: TextView
  private val btnOne: TextView

  init {

    setContentView(R.layout.pay_sdk_common_tip)

    val root = findViewById<ViewGroup>(R.id.root)
    (root.layoutParams as ViewGroup.MarginLayoutParams).apply {
      leftMargin = 15.dpToPx().toInt()
      rightMargin = 15.dpToPx().toInt()
      bottomMargin = 5.dpToPx().toInt()
    }
    // Clips the root's drawing to the outline from RoundOutlineProvider.
    root.outlineProvider = RoundOutlineProvider()
    root.clipToOutline = true

    findViewById<View>(R.id.close).setOnClickListener(ActionClickListener(this, 3))

    btnLeft = findViewById(R.id.tv_dialog_btn_left)
    btnLeft.setOnClickListener(ClickDispatcher(this, 2))

    btnRight = findViewById(R.id.tv_dialog_btn_right)
    btnRight.setOnClickListener(ButtonClickListener(2, this))

    contentText = findViewById(R.id.tv_content)

    btnOne = findViewById(R.id.tv_dialog_btn_one)

    window?.apply {
      // A ColorDrawable with no color is transparent.
      setBackgroundDrawable(ColorDrawable())
      setGravity(Gravity.CENTER)
      // Width is 80% of the screen width, e.g. 1080 px gives 864 px; height wraps the content.
      setLayout((context.resources.displayMetrics.widthPixels * 0.8f).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
    }
  }

  fun showSingleButton(targetText: String) {
    if (btnLeft.visibility != View.GONE)
      btnLeft.visibility = View.GONE
    if (btnRight.visibility != View.GONE)
      btnRight.visibility = View.GONE
    if (btnOne.visibility != View.VISIBLE)
      btnOne.visibility = View.VISIBLE
    btnOne.text = targetText
    btnOne.setOnClickListener(DialogClickListener(null, this, 1))
  }

  /**
   * The left button keeps its current visibility; the right button's listener from init is
   * replaced by one that runs the given listener and then dismisses.
   */
  fun showRightButton(targetText: String, listener: View.OnClickListener?) {
    if (btnRight.visibility != View.VISIBLE)
      btnRight.visibility = View.VISIBLE
    if (btnOne.visibility != View.GONE)
      btnOne.visibility = View.GONE
    btnRight.text = targetText
    btnRight.setOnClickListener(DismissClickListener(listener, this))
  }

  fun setContent(content: String) = setContent(this, content)

  companion object {

    const val DEFAULT_VALUE = 0

    fun setContent(dialog: TipDialog, content: String) {
      dialog.contentText.gravity = Gravity.CENTER
      // Newlines become <br /> because HTML collapses plain line breaks; e.g. "a\nb" renders on
      // two lines.
      dialog.contentText.text = Html.fromHtml(content.replace("\n", "<br />"))
    }
  }
}
