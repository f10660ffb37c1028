/*
 * Builds fresh directions on each call, with the article id in a new Bundle under extra_detail_id.
 */
package com.telvotor.identify.main.module.plant

import android.os.Bundle
import androidx.navigation.NavDirections
import com.drasabex.lens.R

/** The nav_plant action from the article list to an article (help_to_article_detail). */
object PlantHelpFragmentDirections {
    fun navToDetail(id: Long): NavDirections = object : NavDirections {
        override fun getActionId() = R.id.help_to_article_detail
        override fun getArguments() = Bundle().apply { putLong("extra_detail_id", id) }
    }
}
