/*
 * Lets any string log itself, e.g. "ready".log("Main").
 */
package com.telvotor.identify.base.ui

import android.util.Log

/**
 * Writes this text to the debug log under the given tag.
 */
fun String.log(tag: String) {
    Log.d(tag, this)
}
