/*
 * When invoked, launches MainActivity from the AppInitializer's application context. The launch is
 * skipped while MainActivity reports that it is in the foreground, so repeated calls do not stack
 * copies.
 */
package app.ui.actions2

import android.content.Context
import android.content.Intent
import com.telvotor.identify.AppInitializer
import com.telvotor.identify.main.MainActivity

/**
 * Starts MainActivity in a new task unless it is already running.
 */
class StartMainAction(val host: AppInitializer) : Function0<Unit> {

    override fun invoke() {
        if (!MainActivity.isInForeground) {
            val app: Context = host.app
            val intent = Intent(host.app, MainActivity::class.java)
            // Android requires this flag when startActivity is called from a context that is not
            // an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            app.startActivity(intent)
        }
    }
}
