package app.payment

import androidx.lifecycle.i0_2
import androidx.lifecycle.v_2
import app.pay.PayHelper
import launcher.launch
import model.ProductDetail
import model.ProductInfo
import model.SubscriptionInfo
import pay.VipManager
import state.UiState
import viewmodel.viewModelScope

class PaymentViewModel() : i0_2() {
    /**
     * Each holder is built lazily on first .value access.
     */
    val payResultLiveData = lazy { v_2<UiState<Pair<ProductInfo?, ProductDetail?>>>() }

    val detailLiveData = lazy { v_2<UiState<SubscriptionInfo?>>() }

    // 订阅状态
    val checkLiveData = lazy { v_2<UiState<Boolean?>>() }

    val subscribeLiveData = lazy { v_2<UiState<SubscriptionInfo?>>() }

    /**
     * Fetches VIP info, then subscribe info, and reports both as one pair.
     */
    fun loadPayInfo() {
        viewModelScope.launch {
            try {
                val productInfo = VipManager.fetchVipInfo()
                // Without VIP info, subscribe info is never fetched. The error is -1 with subCode
                // -1.
                if (productInfo == null) {
                    payResultLiveData.value.j(
                        UiState(
                            errorCode = -1,
                            subCode = -1,
                        )
                    )
                } else {
                    val productDetail = PayHelper.fetchSubscribeInfo()
                    // productDetail may be null, and the pair still counts as success.
                    // ObserverDispatcher then hides the renew layout.
                    val pair = Pair(productInfo, productDetail)
                    payResultLiveData.value.j(
                        UiState(
                            success = pair,
                        )
                    )
                }
            } catch (e: Exception) {
                payResultLiveData.value.j(
                    UiState(
                        errorCode = -1,
                        error = e,
                    )
                )
            }
        }
    }
}
