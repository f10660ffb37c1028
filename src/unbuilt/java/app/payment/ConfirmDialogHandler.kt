/*
 * Dialog callback that cancels the subscription: it launches PayHelper.unsubscribe on the scope of
 * the SubManagerActivity's view model and reports the outcome through that model's checkLiveData.
 */
package app.payment

import android.app.Dialog
import androidx.lifecycle.viewModelScope
import app.pay.PayHelper
import com.ixrivia.pay.ui.SubManagerActivity
import kotlinx.coroutines.launch
import state.UiState

class ConfirmDialogHandler(private val activity: SubManagerActivity) :
    (Dialog) -> Boolean {
    override fun invoke(dialog: Dialog): Boolean {
        val viewModel = activity.viewModel

        viewModel.viewModelScope.launch {
            try {
                val responseEntity = PayHelper.unsubscribe()
                val responseData = responseEntity?.data()
                // Only a non-null response whose data reports isSuccess posts true; any other
                // reply posts errorCode and subCode -1.
                if (responseEntity != null && responseData != null && responseData.isSuccess()) {
                    viewModel.checkLiveData.value.postValue(
                        UiState(
                            success = true,
                        )
                    )
                } else {
                    viewModel.checkLiveData.value.postValue(
                        UiState(
                            errorCode = -1,
                            subCode = -1,
                        )
                    )
                }
            } catch (e: Exception) {
                viewModel.checkLiveData.value.postValue(
                    UiState(
                        errorCode = -1,
                        error = e,
                    )
                )
            }
        }
        // Returns false at once, before the unsubscribe call finishes, so its result reaches the
        // screen only through checkLiveData.
        return false
    }
}
