/*
 * Describes a job stored in a coroutine context under JobKey: it can be started, cancelled,
 * joined, given completion handlers and linked to child registries.
 */
package app.coroutines

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

interface TaskJob : CoroutineContext.Element {

    fun attachChild(child: TaskRegistry): ChildHandle

    fun getCancellationException(): CancellationException

    suspend fun join()

    fun invokeOnCompletion(onCancelling: Boolean = false, invokeImmediately: Boolean = true, handler: (Throwable?) -> Unit): CompletionHandle

    val isActive: Boolean

    fun start(): Boolean

    fun cancel(cause: CancellationException?)

    companion object {
        val INITIAL_STATE = 0
    }

    // Context key under which a job is stored.
    object JobKey : CoroutineContext.Key<TaskJob>
}
