/*
 * Holds the payment screen's state: each load method launches a coroutine in viewModelScope, calls
 * the pay backend and posts a UiState to one LiveData. A null response posts errorCode and subCode
 * -1, a thrown exception posts errorCode -1 with the exception, and success posts the data. Each
 * LiveData sits in a lazy holder, so it is created on the first .value access by either a loader
 * or an observer.
 */
package app.payment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.pay.PayHelper
import kotlinx.coroutines.launch
import model.Product
import model.ProductDetail
import model.ProductInfo
import model.SubscriptionInfo
import pay.VipManager
import state.UiState

class PaymentViewModel() : ViewModel() {
    /**
     * Carries the VIP info and subscription detail as one pair, the shape ObserverDispatcher
     * unpacks in its activity branch.
     */
    val payResultLiveData = lazy { MutableLiveData<UiState<Pair<ProductInfo?, ProductDetail?>>>() }

    val detailLiveData = lazy { MutableLiveData<UiState<List<Product>>>() }

    // 订阅状态
    val checkLiveData = lazy { MutableLiveData<UiState<Boolean?>>() }

    val subscribeLiveData = lazy { MutableLiveData<UiState<SubscriptionInfo?>>() }

    /**
     * Fetches the SKU list; the page shows its first two products.
     */
    fun loadDetail() {
        viewModelScope.launch {
            try {
                val products = VipManager.fetchSkuList()
                if (products == null) {
                    detailLiveData.value.postValue(UiState(errorCode = -1, subCode = -1))
                } else {
                    detailLiveData.value.postValue(UiState(success = products))
                }
            } catch (e: Exception) {
                detailLiveData.value.postValue(UiState(errorCode = -1, error = e))
            }
        }
    }

    fun loadSubscribeInfo() {
        // The loading is left to loadSkuConfig, which receives this view model.
        viewModelScope.launch { loadSkuConfig(this@PaymentViewModel) }
    }

    fun loadPayInfo() {
        viewModelScope.launch {
            try {
                val productInfo = VipManager.fetchVipInfo()
                if (productInfo == null) {
                    payResultLiveData.value.postValue(
                        UiState(
                            errorCode = -1,
                            subCode = -1,
                        )
                    )
                } else {
                    // The subscription detail is fetched only once VIP info exists, and it may
                    // itself be null inside the pair.
                    val productDetail = PayHelper.fetchSubscribeInfo()
                    val pair = Pair(productInfo, productDetail)
                    payResultLiveData.value.postValue(
                        UiState(
                            success = pair,
                        )
                    )
                }
            } catch (e: Exception) {
                payResultLiveData.value.postValue(
                    UiState(
                        errorCode = -1,
                        error = e,
                    )
                )
            }
        }
    }
}
