package app.classify.support

import com.telvotor.identify.main.module.classify.ClassifyViewModel
import kotlinx.coroutines.CoroutineScope
import status.ResultStatus

class ClassifyAuthJob(
    private val viewModel: ClassifyViewModel,
    private val token: String
) {
    // Fetches an access token first; a missing token or a failure is posted as the result status.
    suspend fun CoroutineScope.run() {
        // Any Exception thrown in this block is posted as EXCEPTION with an empty list.
        try {
            viewModel.fetchAccessToken { authToken ->
                if (authToken != null) {
                    // The success and error blocks are built here from the view model, the fetched
                    // token and this job's token.
                    viewModel.launchAccessToken(
                        accessTokenBlock = accessTokenBlock(viewModel, authToken, token),
                        accessTokenErrorBlock = accessTokenErrorBlock(viewModel)
                    )
                } else {
                    // A null token is posted as NULL_TOKEN with an empty list, and no access-token
                    // request is launched.
                    viewModel.spareLiveDataD.value.k(
                        Pair(ResultStatus.NULL_TOKEN, emptyList())
                    )
                }
            }
        } catch (ex: Exception) {
            viewModel.spareLiveDataD.value.k(Pair(ResultStatus.EXCEPTION, emptyList()))
        }
    }
}
