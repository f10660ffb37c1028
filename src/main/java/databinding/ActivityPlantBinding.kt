/*
 * Inflates the plant screen and keeps only its root view.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import com.drasabex.lens.R

/** View binding of ai_activity_plant (the NavHost of nav_plant). */
class ActivityPlantBinding private constructor(val root: View) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = ActivityPlantBinding(inflater.inflate(R.layout.ai_activity_plant, null, false))
    }
}
