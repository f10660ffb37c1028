/*
 * Fetches the SKU config from VipManager and posts the outcome to subscribeLiveData as a UiState.
 * Exactly one value is posted per call: success, the null-config error, or the caught exception.
 */
package app.payment

import model.SubscriptionInfo
import pay.VipManager
import state.UiState

/**
 * Results go to subscribeLiveData. A null config gives error -1 with subCode -1, and a thrown
 * exception gives error -1 carrying it.
 */
suspend fun loadSkuConfig(
    viewModel: PaymentViewModel
) {
    try {
        val subscriptionInfo = VipManager.fetchSkuConfig()
        if (subscriptionInfo != null) {
            // postValue may be called from any thread. If several values are posted before the
            // main thread runs, observers receive only the last one.
            viewModel.subscribeLiveData.value.postValue(
                UiState(
                    success = subscriptionInfo as SubscriptionInfo,
                )
            )
        } else {
            viewModel.subscribeLiveData.value.postValue(
                UiState(
                    errorCode = -1,
                    subCode = -1,
                )
            )
        }
    } catch (e: Exception) {
        viewModel.subscribeLiveData.value.postValue(
            UiState(
                errorCode = -1,
                error = e,
            )
        )
    }
}
