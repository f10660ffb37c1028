/*
 * Classifies an image through an access token. It first fetches a token; with a token, it launches
 * the token request, whose success block classifies the image into classify7ResultLiveData. Every
 * failure path posts to that same LiveData as a status paired with an empty list, so observers
 * need only that one source. run is an extension on CoroutineScope, so it needs a scope as its
 * receiver, although the classification itself runs in viewModelScope.
 */
package app.classify.support

import com.telvotor.identify.main.module.classify.ClassifyViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import status.ResultStatus

class Classify7Job(
    private val viewModel: ClassifyViewModel,
    private val imgString: String
) {
    // Fetches an access token first; a missing token or a failure is posted as the result status.
    suspend fun CoroutineScope.run() {
        // Any Exception thrown in this block is posted as EXCEPTION with an empty list.
        try {
            // The try covers only what is thrown while fetchAccessToken runs, including this
            // callback if it is called before fetchAccessToken returns; a callback that runs later
            // is outside it.
            viewModel.fetchAccessToken { authToken ->
                if (authToken != null) {
                    // The success and error blocks are built here from the view model, the fetched
                    // token and this job's image.
                    viewModel.launchAccessToken(
                        success = accessTokenBlock(viewModel, authToken, imgString),
                        error = accessTokenErrorBlock(viewModel)
                    )
                } else {
                    // A null token is posted as NULL_TOKEN with an empty list, and no access-token
                    // request is launched.
                    viewModel.classify7ResultLiveData.setValue(
                        Pair(ResultStatus.NULL_TOKEN, emptyList())
                    )
                }
            }
        } catch (ex: Exception) {
            // setValue, unlike postValue, must be called on the main thread.
            viewModel.classify7ResultLiveData.setValue(Pair(ResultStatus.EXCEPTION, emptyList()))
        }
    }
}

/**
 * Runs the classify of Classify7Job's menu with the token fetched first; the result goes to
 * its LiveData.
 */
fun accessTokenBlock(viewModel: ClassifyViewModel, authToken: String, imgString: String): (String?) -> Unit = {
    viewModel.viewModelScope.launch {
        // The block's String argument is not read; classifyCommon receives the token fetched
        // earlier, with 7 and the LiveData the result goes to. viewModelScope cancels this work
        // when the view model is cleared.
        viewModel.classifyCommon(authToken, imgString, 7, viewModel.classify7ResultLiveData)
    }
}

/**
 * A failed token request is posted as EXCEPTION with an empty list.
 */
fun accessTokenErrorBlock(viewModel: ClassifyViewModel): (String?) -> Unit = {
    viewModel.classify7ResultLiveData.setValue(Pair(ResultStatus.EXCEPTION, emptyList()))
}
