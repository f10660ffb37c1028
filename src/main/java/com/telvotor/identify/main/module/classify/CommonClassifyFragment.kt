/*
 * Sends the image to one of several classification requests chosen by menuId, then turns the
 * matching result into list items or an error toast. uploadImage and observeViewModel must agree
 * on menuId. For 2, 3 and 5 they pair reqClassify3, reqClassify5 and reqClassify7 with the
 * classify3, classify5 and classify7 LiveData. Every other value pairs reqClassify2 with
 * classify2ResultLiveData. Each observer hands its result to onClassifyResult, which ends loading,
 * tracks analytics and passes the items to showResults.
 */
package com.telvotor.identify.main.module.classify

import android.widget.Toast
import com.telvotor.identify.R
import com.telvotor.identify.main.network.api.response.CommonClassifyResponse
import analytics.Analytics
import status.ResultStatus

class CommonClassifyFragment : BaseClassifyFragment() {

    companion object {
        const val DEFAULT_MENU = 0
    }

    /**
     * 上传图片，进行分类
     */
    override fun uploadImage(imgString: String) {
        Analytics.track("other", "qry_data", menuId.toString())
        // Menu 4 has no case here, so it falls to reqClassify2. This matches the case-4 observer
        // below. For example, menuId 3 sends reqClassify5.
        when (menuId) {
            2 -> {
                viewModel.reqClassify3(imgString)
            }
            3 -> {
                viewModel.reqClassify5(imgString)
            }
            5 -> {
                viewModel.reqClassify7(imgString)
            }
            else -> {
                viewModel.reqClassify2(imgString)
            }
        }
    }

    override fun observeViewModel() {
        // Each branch watches only the LiveData filled by the request that uploadImage picks for
        // the same menuId, so a new case must be added in both methods.
        when (menuId) {
            2 -> {
                viewModel.classify3ResultLiveData.observe(this) {
                    onClassifyResult(it)
                }
            }
            3 -> {
                viewModel.classify5ResultLiveData.observe(this) {
                    onClassifyResult(it)
                }
            }
            4 -> {
                viewModel.classify2ResultLiveData.observe(this) {
                    onClassifyResult(it)
                }
            }
            5 -> {
                viewModel.classify7ResultLiveData.observe(this) {
                    onClassifyResult(it)
                }
            }
            else -> {
                viewModel.classify2ResultLiveData.observe(this) {
                    onClassifyResult(it)
                }
            }
        }
    }

    /**
     * 显示识别结果
     */
    private fun onClassifyResult(
        pair: Pair<ResultStatus, List<CommonClassifyResponse.ObjectResult>?>
    ) {
        // Loading is cleared before the branches, so success, error and network failure all end
        // it.
        setLoading(false)
        // Only SUC goes on to build results. FAIL shows the code from errorCodeLiveData, and any
        // other status is shown as a network exception. Both error paths return early.
        if (pair.first == ResultStatus.SUC) {
            Analytics.track("success", "qry_data_ss", menuId.toString())
            hasResult = true
        } else {
            val toast = if (pair.first == ResultStatus.FAIL) { // 业务错误
                Analytics.track(
                    "fail", "qry_data_fl_${menuId}",
                    "识别失败"
                )
                // If errorCodeLiveData holds no value, toString on the null yields the text "null"
                // in the message.
                Toast.makeText(
                    context,
                    getString(R.string.classify_error, viewModel.errorCodeLiveData.value.toString()),
                    Toast.LENGTH_SHORT
                )
            } else { // 网络异常等
                Analytics.track(
                    "fail", "qry_data_fl_${menuId}",
                    getString(R.string.ai_network_exception)
                )
                Toast.makeText(
                    context,
                    R.string.ai_network_exception,
                    Toast.LENGTH_SHORT
                )
            }
            toast.show()
            return
        }

        // Null and empty results both become an empty list, so showResults always gets a list.
        // Each item keeps its score, uses "" for a null name and has 0 as its third argument.
        val results = if (pair.second.isNullOrEmpty()) { // 识别成功但没有结果
            mutableListOf<ClassifyItem>()
        } else {
            pair.second?.map {
                ClassifyItem(it.objName ?: "", it.objScore, 0)
            }?.toMutableList() ?: mutableListOf()
        }

        // If the result arrives once the view is gone, this stops before showResults touches it.
        view ?: return

        showResults(results)
    }
}
