/*
 * Gives the view a rounded-rectangle outline over its full current width and height, with corner
 * radius 12.dpToPx().
 */
package app.pay

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/** Rounds the corners of the view it outlines. */
class RoundOutlineProvider : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, 12.dpToPx())
    }
}
