/*
 * A LiveData Observer that forwards each new value straight to block, unchanged.
 */
package com.telvotor.identify.main.module.classify

import androidx.lifecycle.Observer

/**
 * Hands each value of the observed LiveData to block; kind tells which result screen it serves.
 */
class ResultObserver<T>(val kind: Int, val block: (T) -> Unit) : Observer<T> {
    override fun onChanged(t: T) {
        block(t)
    }
}
