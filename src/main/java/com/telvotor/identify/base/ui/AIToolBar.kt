/*
 * Builds a card-style toolbar from an inflated binding holding a status-bar spacer, back button,
 * title, right button and content container. The constructor applies the background colour
 * attribute and routes back-button clicks to the replaceable backClickListener; the setters then
 * change single child views through the binding. The spacer keeps its layout height until
 * initStatusBarHeight is called.
 */
package com.telvotor.identify.base.ui

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.actions.ClickAction
import com.drasabex.lens.R
import databinding.ToolbarLayoutBinding

class AIToolBar : CardView {

    /**
     * Holds the toolbar_bg colour only until the constructor applies it; changing this field later
     * does not repaint the card.
     */
    private var cardBackgroundColor: Int = Color.WHITE //背景色默认白色

    /**
     * Read at click time by the constructor's handler, so reassigning it takes effect without
     * registering a new click listener.
     */
    var backClickListener: ((view: View) -> Unit)? = null
    val barContext: Context

    companion object {
        /**
         * Passed as both default style attribute and default style resource, so no theme or style
         * defaults are merged in.
         */
        const val ZERO = 0
    }

    /**
     * Inflates into this card on first access; that first access is in the constructor, after
     * barContext is assigned, and it must stay after it because the lambda reads barContext.
     */
    private val viewBinding by lazy { ToolbarLayoutBinding.inflate(LayoutInflater.from(barContext), this) }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs, 0) {
        barContext = context
        cardElevation = 0f
        attrs.let {
            // toolbar_bg of the AIToolBar styleable is the card background colour. It falls back to
            // white when the attribute is absent.
            context.obtainStyledAttributes(it, R.styleable.AIToolBar, ZERO, ZERO).let {
                cardBackgroundColor = it.getColor(R.styleable.AIToolBar_toolbar_bg, Color.WHITE)
                it.recycle()
            }
        }
        setCardBackgroundColor(cardBackgroundColor)
        viewBinding.backButton.setOnClickListener(OnClickListener {
            backClickListener?.invoke(it)
        })
    }

    /**
     * 向中间区域内添加自定义视图
     */
    fun addContent(view: ConstraintLayout) {
        viewBinding.contentContainer.visibility = View.VISIBLE
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Each call appends another child, so calling twice leaves both views in the container.
        viewBinding.contentContainer.addView(view, params)

        // The cast throws ClassCastException unless titleView's params are FrameLayout params;
        // both horizontal margins of the title are set to zero.
        viewBinding.titleView.let {
            (it.layoutParams as FrameLayout.LayoutParams).let {
                it.leftMargin = 0
                it.rightMargin = 0
            }
        }
    }

    /**
     * 设置返回按钮图片
     */
    fun setBackBtnImage(imageRes: Int) {
        viewBinding.backButton.setImageResource(imageRes)
    }

    /**
     * 设置返回按钮是否可见
     */
    fun setBackBtnVisible(isVisible: Boolean) {
        viewBinding.backButton.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * 设置返回按钮点击事件
     */
    fun setBackListener(action: ((view: View) -> Unit)?) {
        backClickListener = action
    }

    /**
     * 显示返回按钮，点击关闭所在页面
     */
    fun showBackButton() {
        setBackBtnVisible(true)
        // Replaces the constructor's click handler, so after this call backClickListener is no
        // longer invoked from the button.
        viewBinding.backButton.setOnClickListener(ClickAction(0, this))
    }

    /**
     * 设置ToolBar中间区域按钮可点击状态(true为可点击，false为不可点击)
     */
    fun setRightButtonEnabled(isEnabled: Boolean) {
        viewBinding.rightButton.isEnabled = isEnabled
    }

    /**
     * 设置ToolBar中间区域按钮图标
     */
    fun setRightButtonImage(imageRes: Int) {
        viewBinding.rightButton.setImageResource(imageRes)
    }

    /**
     * 设置ToolBar中间区域点击响应事件
     */
    fun setRightButtonListener(listener: OnClickListener?) {
        viewBinding.rightButton.setOnClickListener(listener)
        // The same listener, or null to clear both, goes on the right button and the whole content
        // container, so taps on either reach it.
        viewBinding.contentContainer.setOnClickListener(listener)
    }

    /**
     * 设置ToolBar中间区域是否可见(true为可见，false为不可见)
     */
    fun setRightButtonVisible(isVisible: Boolean) {
        viewBinding.rightButton.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * 设置状态栏颜色
     */
    fun setStatusBarColor(color: Int) {
        viewBinding.statusBarView.setBackgroundColor(color)
    }

    /**
     * 设置ToolBar标题
     */
    fun setTitle(title: String?) {
        viewBinding.titleView.text = title ?: ""
    }

    fun setTitle(@StringRes titleRes: Int) {
        viewBinding.titleView.setText(titleRes)
    }

    /**
     * 设置ToolBar标题字体颜色
     */

    fun setTitleColor(color: Int) {
        viewBinding.titleView.setTextColor(color)
    }


    /**
     * 设置ToolBar标题字体
     */
    fun setTitleTypeFace(typeface: Typeface) {
        viewBinding.titleView.setTypeface(typeface)
    }

    /**
     * 初始化空白区域的高度
     */
    fun initStatusBarHeight() {
        viewBinding.statusBarView.let {
            it.layoutParams.apply {
                // Looks up the platform dimension status_bar_height by name; if the lookup yields
                // id 0, getDimensionPixelSize throws Resources.NotFoundException.
                height = barContext.resources.getDimensionPixelSize(
                    barContext.resources.getIdentifier("status_bar_height", "dimen", "android")
                )
            }
        }
    }
}
