/*
 * Passes each accepted value to the current delegate, throwing NullPointerException when none is
 * set.
 */
package listener

import java.util.function.Consumer

class ForwardingConsumer<T> : Consumer<T> {
    var delegate: Consumer<T>? = null

    override fun accept(t: T) {
        val listener = delegate
        if (listener == null) throw NullPointerException("Listener is not set.")
        listener.accept(t)
    }
}
