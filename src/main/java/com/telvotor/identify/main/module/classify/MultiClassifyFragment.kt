/*
 * Sends the image through one common classification request. On success it lists each distinct
 * object name with its count and draws one frame around all found objects. uploadImage starts
 * reqClassifyCommon. The observer on commonResultLiveData shows a toast on error, groups results
 * by name for showResults, and then reads the size of the saved image. From the union of all
 * object locations it places camera_per with a ConstraintSet. Locations are divided by that size,
 * so they are read as pixels of the same image.
 */
package com.telvotor.identify.main.module.classify

import android.view.View
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintSet
import com.telvotor.identify.R
import com.telvotor.identify.main.network.api.response.CommonClassifyResponse
import analytics.Analytics
import status.ResultStatus
import z7.ImageUtils

class MultiClassifyFragment : BaseClassifyFragment() {

    companion object {
        const val DEFAULT_MENU = 0
    }

    override fun uploadImage(imgString: String) {
        Analytics.track("other", "qry_data", menuId.toString())
        viewModel.reqClassifyCommon(imgString)
    }

    override fun observeViewModel() {
        // Observing with viewLifecycleOwner ties the observer to the view, so this must be called
        // once the view exists. The observer is removed when the view is destroyed.
        viewModel.commonResultLiveData.observe(
            viewLifecycleOwner
        ) {
                setLoading(false)
                if (it.first == ResultStatus.SUC) {
                    Analytics.track("success", "qry_data_ss", menuId.toString())
                    hasResult = true
                } else { // 业务或网络错误
                    // FAIL is tracked and shown with the code from errorCodeLiveData. Any other
                    // non-success status is tracked as "net_exception".
                    val tip = if (it.first == ResultStatus.FAIL) {
                        Analytics.track(
                            "fail", "qry_data_fl_${menuId}",
                            "classify_error_${viewModel.errorCodeLiveData.value}"
                        )
                        Toast.makeText(
                            context, getString(R.string.classify_error, viewModel.errorCodeLiveData.value.toString()),
                            Toast.LENGTH_SHORT
                        )
                    } else {
                        Analytics.track(
                            "fail", "qry_data_fl_${menuId}",
                            "net_exception"
                        )
                        Toast.makeText(
                            context, R.string.ai_network_exception,
                            Toast.LENGTH_SHORT
                        )
                    }
                    tip.show()
                    return@observe
                }
                val results: MutableList<ClassifyItem>
                val locations: MutableList<CommonClassifyResponse.ObjectResult.ObjectLocation?>
                if (it.second.isNullOrEmpty()) { // 识别成功但没有结果
                    // An empty result shows an empty list and returns before the frame code, so
                    // camera_per keeps whatever visibility it had.
                    view ?: return@observe
                    showResults(mutableListOf<ClassifyItem>())
                    return@observe
                } else {
                    // Names like "cat", "cat", "dog" and null give cat with count 2 and dog with
                    // count 1. Null or empty names are dropped, which makes key!! non-null. Every
                    // group gets score 0.0f.
                    results = it.second?.groupBy { result -> result.objName } // 去重
                        ?.filterKeys { name ->
                            !name.isNullOrEmpty()
                        }?.map { entry ->
                            ClassifyItem(entry.key!!, 0.0f, entry.value.size)
                        }?.toMutableList() ?: mutableListOf()
                    // Locations keep every result in order, unnamed ones and nulls included, so
                    // the frame can cover objects missing from the list.
                    locations =
                        it.second?.mapTo(ArrayList(it.second?.size ?: 0)) { result ->
                            result.location
                        } ?: mutableListOf()
                }

                view ?: return@observe

                showResults(results)

                // A null size result skips the frame.
                val bitmap = ImageUtils.getImageSize(savedPath)

                bitmap?.run {
                    // -1 marks "not set yet". If every location is null, all four stay -1 and no
                    // frame is shown.
                    var left: Int = -1
                    var right: Int = -1
                    var top: Int = -1
                    var bottom: Int = -1

                    // 求所有目标框的外接矩形
                    locations.forEach { location ->
                        location ?: return@forEach
                        // Boxes (left 10, top 5, w 20, h 30) and (left 40, top 20, w 10, h 50)
                        // give left 10, top 5, right 50 and bottom 70.
                        if (top == -1 || top > location.top) {
                            top = location.top
                        }

                        if (left == -1 || left > location.left) {
                            left = location.left
                        }

                        if (bottom == -1 || bottom < location.top + location.height) {
                            bottom = location.top + location.height
                        }

                        if (right == -1 || right < location.left + location.width) {
                            right = location.left + location.width
                        }
                    }
                    // Checking left alone is enough, since the first non-null location sets all
                    // four values together.
                    if (left == -1) return@run

                    // A 40-wide box in a 200-wide image gives 0.2. The ratio "40 : 65" then sets
                    // the height from the width, so the frame keeps the box's shape.
                    val widthPercent: Float = (right - left) * 1.0f / bitmap.width
                    val dimensionRatio: String = "${(right - left)} : ${(bottom - top)}"
                    // The bias is the share of the free space above the box: 5 / (5 + 100 - 60) ≈
                    // 0.11 for a 100-high bitmap. A box as high as the bitmap leaves no free
                    // space (0 / 0), and its bias is 0.
                    val verticalBias: Float = (top * 1.0f / (top + bitmap.height - bottom)).takeUnless { it.isNaN() } ?: 0f
                    // With left 10, right 50 and width 200, this is 10 / (10 + 150) = 0.0625. A
                    // box as wide as the image gives NaN, which becomes 0.
                    val horizontalBias: Float = (left * 1.0f / (left + bitmap.width - right)).takeUnless { it.isNaN() } ?: 0f
                    // The frame is made visible before the new constraints are applied.
                    binding.cameraPer.setVisibility(View.VISIBLE)

                    // Pinning camera_per to all four parent sides lets the biases place it within
                    // the free space of imageLayout. The percent width and the biases are
                    // fractions of imageLayout, so the frame matches the image only where the
                    // layout has the image's shape. applyTo then commits the cloned set.
                    ConstraintSet().let { constraintSet ->
                        constraintSet.clone(binding.imageLayout)
                        constraintSet.connect(R.id.camera_per, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                        constraintSet.connect(R.id.camera_per, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                        constraintSet.connect(R.id.camera_per, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                        constraintSet.connect(R.id.camera_per, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                        constraintSet.constrainPercentWidth(R.id.camera_per, widthPercent)
                        constraintSet.setDimensionRatio(R.id.camera_per, dimensionRatio)
                        constraintSet.setVerticalBias(R.id.camera_per, verticalBias)
                        constraintSet.setHorizontalBias(R.id.camera_per, horizontalBias)
                        constraintSet.applyTo(binding.imageLayout)
                    }
                }
        }
    }
}
