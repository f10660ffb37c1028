package entry

import android.app.Application
import android.content.Context
import android.content.ContextWrapper

import kotlin.jvm.JvmStatic

object EntryPoints {
    /**
     * Get the implementation class of [entryPoint] used by [context].
     */
    @JvmStatic
    fun <T : Any?> getEntryPoint(context: Context, entryPoint: Class<T>): T {
        // Resolves the Application behind context, or throws IllegalStateException if none can be
        // found.
        val appContext: Application
        val applicationContext = context.applicationContext
        if (applicationContext is Application) {
            appContext = applicationContext
        } else {
            /*
      In the case of ContextWrapper, we unwrap the context to retrieve the Application context.
      This method will throw an exception if the context is not backed by an Application.
       */
            var baseContext = applicationContext
            // Unwraps wrapper layers until an Application is reached or a base that is not a
            // ContextWrapper ends the chain.
            while ((baseContext is ContextWrapper) && baseContext !is Application) {
                baseContext = baseContext.baseContext
            }
            if (baseContext is Application) {
                appContext = baseContext
            } else {
                throw IllegalStateException(
                    "Could not find an Application in the given context: "
                            + applicationContext
                )
            }
        }

        // The component is always looked up on the Application, never on the context that was
        // passed in.
        return dagger.hilt.EntryPoints.get(appContext, entryPoint)
    }
}
