/*
 * Classifies an image in the common mode: fetches an access token, then classifies the image with
 * it in the view model's scope. A null token or an exception thrown synchronously is posted to
 * commonResultLiveData as a status with an empty list. classifyCommon is called here with only the
 * token and the image.
 */
package app.classify.support

import androidx.lifecycle.viewModelScope
import com.telvotor.identify.main.module.classify.ClassifyViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import status.ResultStatus

class ClassifyCommonJob(
    private val viewModel: ClassifyViewModel,
    private val imgString: String
) {
    // Fetches an access token, then runs the classification in the view model's scope.
    suspend fun CoroutineScope.run() {
        try {
            // Only failures raised while fetchAccessToken runs reach the catch below; a callback
            // that runs later is outside it.
            viewModel.fetchAccessToken { authToken ->
                if (authToken != null) {
                    // This launches in viewModelScope, not the receiver scope, so failures inside
                    // it escape the surrounding try.
                    viewModel.viewModelScope.launch {
                        viewModel.classifyCommon(authToken, imgString)
                    }
                } else {
                    // A null token is posted to the common result as NULL_TOKEN with an empty
                    // list.
                    viewModel.commonResultLiveData.setValue(
                        Pair(ResultStatus.NULL_TOKEN, emptyList())
                    )
                }
            }
        } catch (ex: Exception) {
            // setValue needs the main thread, so this path assumes run is called there.
            viewModel.commonResultLiveData.setValue(Pair(ResultStatus.EXCEPTION, emptyList()))
        }
    }
}
