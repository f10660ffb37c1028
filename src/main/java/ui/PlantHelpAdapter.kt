/*
 * A ListAdapter over article cards. Submitted lists are diffed off the main thread; rows match by
 * id and are redrawn only when an item differs from its old version, so unchanged cards keep their
 * views.
 */
package ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.drasabex.lens.R
import com.telvotor.identify.main.module.plant.HelpPO

/** The plant-help article cards; a click hands over the article's id. */
class PlantHelpAdapter(private val onClick: (Long) -> Unit) :
    ListAdapter<HelpPO, PlantHelpAdapter.Holder>(object : DiffUtil.ItemCallback<HelpPO>() {
        override fun areItemsTheSame(old: HelpPO, new: HelpPO) = old.id == new.id
        /**
         * Compares with HelpPO's equals, so a card is redrawn whenever equals reports any
         * difference.
         */
        override fun areContentsTheSame(old: HelpPO, new: HelpPO) = old == new
    }) {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val cover: ImageView = view.findViewById(R.id.cover)
        val title: TextView = view.findViewById(R.id.title)
        val desc: TextView = view.findViewById(R.id.ai_desc)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.ai_item_plant_help, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.title.text = item.title
        holder.desc.text = item.summary
        // Calling into on the reused ImageView replaces any earlier load, so a recycled card does
        // not show another article's cover.
        Glide.with(holder.cover).load(item.cover).into(holder.cover)
        // The id is captured at bind time. If a row's item changes, DiffUtil rebinds it and the
        // listener is replaced.
        holder.itemView.setOnClickListener { onClick(item.id) }
    }
}
