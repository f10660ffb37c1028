/*
 * Inflates the plant detail screen and finds its toolbar and list while the binding is built.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.telvotor.identify.base.ui.AIToolBar
import com.drasabex.lens.R

/** View binding of ai_fragment_plant_detail. */
class FragmentPlantDetailBinding private constructor(val root: View) {
    val toolbar: AIToolBar = root.findViewById(R.id.toolbar)
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = FragmentPlantDetailBinding(inflater.inflate(R.layout.ai_fragment_plant_detail, null, false))
    }
}
