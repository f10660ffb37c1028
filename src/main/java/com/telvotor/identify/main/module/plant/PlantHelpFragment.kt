/*
 * Lists plant help cards and opens the detail screen for a tapped card. onCreateView sets up the
 * toolbar and a spaced vertical list. onViewCreated subscribes to the view model's help LiveData
 * and starts the load, so success fills the adapter and an error shows a long toast. Card taps are
 * tracked and then followed through the generated navigation action, which carries the card id to
 * the detail screen.
 */
package com.telvotor.identify.main.module.plant

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import analytics.Analytics
import com.telvotor.identify.R
import com.tencent.bugly.crashreport.CrashReport
import utils.DensityUtil
import databinding.FragmentPlantHelpBinding
import errors.NavigationFailure
import kotlinx.coroutines.launch
import app.pay.ToastUtils
import base.ClickTarget
import ui.PlantHelpAdapter
import ui.SpacingItemDecoration

class PlantHelpFragment : ClickTarget() {

    private val viewModel: PlantViewModel by viewModels()
    private var rootView: View? = null
    private lateinit var viewBinding: FragmentPlantHelpBinding
    /**
     * Receives the id of the tapped card, and each tap sends a click event before navigating.
     */
    private val adapter = PlantHelpAdapter { id ->
        // 上报点击卡片
        Analytics.track("click", "pc_click", "pc_click")

        try {
            // 跳转详情
            val action = PlantHelpFragmentDirections.navToDetail(id)
            findNavController().navigate(action)
        } catch (e: Exception) {
            // Any exception from building or running the navigation is reported to the crash
            // service instead of crashing the app. One case is a tap arriving when the current
            // destination has no such action.
            CrashReport.postCatchedException(NavigationFailure("nav_to_detail", e))
        }
    }

    override fun onResume() {
        super.onResume()
        Analytics.track("show", "pp_show", "pp_show")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = FragmentPlantHelpBinding.inflate(inflater)
        viewBinding.toolbar.apply {
            setBackBtnImage(R.drawable.ic_back)
            setTitle(R.string.plant_help_title)
            // Back finishes the whole host activity rather than popping the navigation stack.
            setBackListener { activity?.finish() }
            initStatusBarHeight()
        }

        viewBinding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@PlantHelpFragment.adapter
            // Puts a 14dp gap between cards, converted to pixels for the current display density.
            addItemDecoration(SpacingItemDecoration(DensityUtil.dpToPx(context, 14f)))
        }

        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.helpData.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Result.Success -> adapter.submitList(result.data)
                is Result.Error -> ToastUtils.showLong(result.message)
            }
        }

        // Runs each time the view is created, so returning to this screen reloads the list.
        viewModel.viewModelScope.launch { viewModel.loadHelp() }
    }

    companion object {
        const val UNSET = 0
    }
}
