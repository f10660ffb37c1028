/*
 * Shows one plant's detail as a list, for the id passed in the "extra_detail_id" argument.
 * onCreate reads the id and pops back when it is missing or negative. onCreateView then sets up
 * the toolbar and the list, shows a blocking loading dialog, subscribes to the view model's detail
 * LiveData and starts the load. Either result closes the dialog: success fills the adapter and an
 * error shows a long toast.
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
import a8.CropLoadingDialog
import databinding.FragmentPlantDetailBinding
import kotlinx.coroutines.launch
import app.pay.ToastUtils
import base.ClickTarget
import ui.PlantDetailAdapter

class PlantDetailFragment : ClickTarget() {
    private val viewModel: PlantViewModel by viewModels()
    private lateinit var viewBinding: FragmentPlantDetailBinding
    private var rootView: View? = null

    /**
     * Built on first use, so requireActivity() only runs once the fragment is attached. Touches
     * outside cannot dismiss it, so it stays until a result arrives.
     */
    private val loadingDialog by lazy {
        CropLoadingDialog(requireActivity()).apply {
            setCanceledOnTouchOutside(false)
        }
    }

    /**
     * Stays null when the fragment has no arguments, and becomes -1 when the bundle lacks the key.
     */
    private var detailId: Long? = null
    private val adapter: PlantDetailAdapter by lazy { PlantDetailAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            detailId = args.getLong("extra_detail_id", -1L)
        }
        // Leave the screen when no valid detail id was passed
        if ((detailId ?: -1L) < MIN_DETAIL_ID) {
            // A null id is treated as -1, so a missing bundle and a missing key both fall below
            // MIN_DETAIL_ID (0) and leave. An id of 7 stays on the screen.
            findNavController().popBackStack()
        }
    }

    override fun onResume() {
        super.onResume()
        // The id is part of the label: id 42 sends "title_42", and a null id gives "title_null".
        Analytics.track("show", "pd_show", "title_${detailId}")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = FragmentPlantDetailBinding.inflate(inflater)
        viewBinding.toolbar.apply {
            initStatusBarHeight()
            setBackBtnImage(R.drawable.ic_back)
            setTitle(R.string.plant_detail_title)
            setBackListener {
                findNavController().popBackStack()
            }
        }

        viewBinding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@PlantDetailFragment.adapter
        }

        // The observer and the load are set up only when the dialog is not already on screen.
        if (!loadingDialog.isShowing) {
            loadingDialog.show()

            // Tied to the view lifecycle, so the observer is removed when the view is destroyed
            // and added again on the next onCreateView.
            viewModel.detailData.observe(viewLifecycleOwner) { result ->
                when (result) {
                    is Result.Success -> {
                        loadingDialog.dismiss()
                        adapter.submitList(result.data)
                    }
                    is Result.Error -> {
                        loadingDialog.dismiss()
                        ToastUtils.showLong(result.message)
                    }
                }
            }

            // Only ids of 0 or more are requested, which matches the check in onCreate.
            detailId?.let {
                if (it >= 0) {
                    viewModel.viewModelScope.launch {
                        viewModel.loadDetail(it)
                    }
                }
            }
        }

        return viewBinding.root
    }

    companion object {
        const val MIN_DETAIL_ID = 0
    }
}
