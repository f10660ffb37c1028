/*
 * Cancellation exception that records which job was cancelled and an optional cause; it keeps no
 * stack trace, and equality and hash code combine message, job and cause.
 */
package app.coroutines

import java.util.concurrent.CancellationException

class JobCancellationException(
    message: String,
    cause: Throwable?,
    @JvmField @Transient
    val job: TaskJob
) : CancellationException(message) {
    /**
     * The superclass constructor takes only a message, so a non-null cause is attached here.
     */
    init { cause?.let { initCause(it) } }

    // No stack trace is recorded for this exception.
    override fun fillInStackTrace(): Throwable {
        stackTrace = emptyArray()
        return this
    }

    override fun equals(other: Any?): Boolean {
        return other === this ||
                other is JobCancellationException && other.message == message && other.job == job && other.cause == cause
    }

    override fun hashCode(): Int {
        return (message!!.hashCode() * 31 + job.hashCode()) * 31 + (cause?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "${super.toString()}; job=$job"
    }
}
