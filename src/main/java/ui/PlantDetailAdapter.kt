/*
 * A whole-list adapter: submitList swaps in the detail's items and rebinds everything. Each row's
 * view type is the item's own type, so layout choice and binding both branch on the same value.
 * Any type other than title, image or subtitle, including TYPE_TEXT, falls to the paragraph layout
 * in both places, so the two branches must stay in step.
 */
package ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.drasabex.lens.R
import com.telvotor.identify.main.module.plant.DetailPO
import com.telvotor.identify.main.network.api.response.ArticleItem

/**
 * An article's page, one row per ArticleItem: type 0 its title, 1 a paragraph, 2 a picture (content
 * is its address), 3 a subtitle.
 */
class PlantDetailAdapter : RecyclerView.Adapter<PlantDetailAdapter.Holder>() {

    private var items: List<ArticleItem> = emptyList()

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    fun submitList(detail: DetailPO) {
        items = detail.items
        // Rebinds every row, with no diffing and no item animations.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * An unknown type such as 7 still works, because creation and binding both send it to the text
     * layout.
     */
    override fun getItemViewType(position: Int) = items[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val layout = when (viewType) {
            TYPE_TITLE -> R.layout.ai_item_plant_detail_title
            TYPE_IMAGE -> R.layout.ai_item_plant_detail_image
            TYPE_SUBTITLE -> R.layout.ai_item_plant_detail_subtitle
            else -> R.layout.ai_item_plant_detail_text
        }
        return Holder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        val view = holder.itemView
        when (item.type) {
            TYPE_TITLE -> view.findViewById<TextView>(R.id.title_view).text = item.content
            // Glide.with(view) ties the load to the view's lifecycle, and calling into on a
            // recycled view cancels that view's previous load.
            TYPE_IMAGE -> view.findViewById<ImageView>(R.id.image_view).let { Glide.with(it).load(item.content).into(it) }
            TYPE_SUBTITLE -> view.findViewById<TextView>(R.id.subtitle_view).text = item.content
            else -> view.findViewById<TextView>(R.id.text_view).text = item.content
        }
    }

    companion object {
        const val TYPE_TITLE = 0
        const val TYPE_TEXT = 1
        const val TYPE_IMAGE = 2
        const val TYPE_SUBTITLE = 3
    }
}
