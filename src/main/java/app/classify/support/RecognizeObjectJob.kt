/*
 * Classifies the objects in an image: fetches an access token, then runs classifyObjects with it
 * in viewModelScope. A null token or a synchronous exception is posted to objectResultLiveData as
 * a status with an empty list, so observers of that LiveData see every outcome.
 */
package app.classify.support

import androidx.lifecycle.viewModelScope
import com.telvotor.identify.main.module.classify.ClassifyViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import status.ResultStatus

class RecognizeObjectJob(
    private val viewModel: ClassifyViewModel,
    private val imgString: String
) {
    // Fetches an access token, then runs the object classification in the view model's scope.
    suspend fun CoroutineScope.run() {
        try {
            // The catch covers only what is thrown while fetchAccessToken runs, not a callback
            // that runs later.
            viewModel.fetchAccessToken { authToken ->
                if (authToken != null) {
                    // This runs in viewModelScope, so the surrounding try does not catch failures
                    // from classifyObjects.
                    viewModel.viewModelScope.launch {
                        viewModel.classifyObjects(authToken, imgString)
                    }
                } else {
                    // A null token is posted to the object result as NULL_TOKEN with an empty
                    // list.
                    viewModel.objectResultLiveData.setValue(Pair(ResultStatus.NULL_TOKEN, emptyList()))
                }
            }
        } catch (ex: Exception) {
            // Posted with setValue, so this path must run on the main thread.
            viewModel.objectResultLiveData.setValue(Pair(ResultStatus.EXCEPTION, emptyList()))
        }
    }
}
