/*
 * Text view that, when built, reads a font index attribute and resets its typeface while keeping
 * the style set from XML.
 */
package com.telvotor.identify.base.ui

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.drasabex.lens.R

class FontTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet?)
    : AppCompatTextView(context, attrs) {

    private val fontFamilyNames = arrayOf(
        "rubik_medium",
        "rubik_regular",
    )

    init {
        //获取指定的属性集
        val a = context.obtainStyledAttributes(attrs, R.styleable.FontTextView)
        //通过从0开始的属性值来获取字体名
        val fontFamilyName = fontFamilyNames[a.getInt(R.styleable.FontTextView_useFontName, 0)]
        a.recycle()

        // Keeps the style from the attributes, so a bold view stays bold.
        val style = typeface.style
        super.setTypeface(getUseTypeface(), style)

    }

    private fun getUseTypeface(): Typeface? {
        return Typeface.DEFAULT
    }

    override fun setTypeface(tf: Typeface?, style: Int) {
        super.setTypeface(tf, style)
    }
}
