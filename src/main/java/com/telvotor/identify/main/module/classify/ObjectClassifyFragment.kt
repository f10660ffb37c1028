/*
 * Sends an image string to the view model for object recognition and turns the observed outcome
 * into a result list or a toast. uploadImage logs an analytics event and starts the request.
 * observeViewModel, bound to the view lifecycle, receives a status and list pair, clears the
 * loading state, and then branches on SUC, FAIL or any other status.
 */
package com.telvotor.identify.main.module.classify

import analytics.Analytics
import android.widget.Toast
import com.telvotor.identify.main.module.classify.ResultObserver
import com.telvotor.identify.main.network.api.response.ObjectClassifyResponse
import com.umeng.umzid.R
import status.ResultStatus

class ObjectClassifyFragment : BaseClassifyFragment() {
    companion object{
        const val INITIAL_STATE: Int = 0
    }

    override fun uploadImage(imgString: String) {
        Analytics.track("other", "qry_data", menuId.toString())
        viewModel.requestRecognizeObject(imgString)
    }

    override fun observeViewModel() {
        // Every result clears the loading dialog first, whatever its status, and the observer
        // lives only as long as the fragment's view.
        viewModel.objectResultLiveData.observe(viewLifecycleOwner, ResultObserver(1) { result: Pair<ResultStatus, List<ObjectClassifyResponse.ObjectResult>?> ->
            // 关闭 dialog
            setLoading(false)
            if (result.first == ResultStatus.SUC) {

                // 分析成功上报
                hasResult = true
                Analytics.track("success", "qry_data_ss", menuId.toString())
                val results = result.second
                if (!results.isNullOrEmpty()) {
                    // Each response item becomes a ClassifyItem with its score. A null objName
                    // becomes an empty string, and the third argument is always 0.
                    val list = results.map { item ->
                        ClassifyItem(item.objName ?: "", item.objScore, 0)
                    }
                    // The view can be gone by the time the result arrives, and then showResults is
                    // skipped.
                    if (view != null) {
                        showResults(list)
                    }
                } else {
                    // A null or empty success list still passes an empty list to showResults, but
                    // only while the view exists.
                    if (view != null) {
                        showResults(emptyList())
                    }
                }
            } else if (result.first == ResultStatus.FAIL) {
                // 分析失败上报
                Analytics.track("fail", "qry_data_fl_$menuId", "识别失败")

                // The error code is read from a separate LiveData at this moment. If that LiveData
                // holds null, toString yields the text null, which then appears in the message.
                Toast.makeText(
                    context,
                    getString(
                        R.string.xiaoyi_str_detect_failed,
                        viewModel.errorCodeLiveData.value.toString()
                    ), Toast.LENGTH_SHORT
                ).show()
            } else {
                // Any status other than SUC and FAIL is logged and shown as a network exception.
                Analytics.track("fail", "qry_data_fl_$menuId", getString(R.string.ai_network_exception))
                Toast.makeText(
                    context,
                    R.string.ai_network_exception, Toast.LENGTH_SHORT
                ).show()
            }
        })
    }
}
