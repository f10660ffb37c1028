// Stand-in for the ad placement SDK that MainActivity calls (ad services are not rebuilt here):
// it records which placement was asked for and shows no ad.
package placement

import android.app.Activity
import android.util.Log

object PlacementLoader {

    fun load(activity: Activity, placement: String, listener: Any?) {
        Log.d("PlacementLoader", "no ad for placement $placement in ${activity.javaClass.simpleName}")
    }
}
