package com.telvotor.identify.main.module.classify

import androidx.lifecycle.ViewModel
import androidx.lifecycle.v_2
import com.telvotor.identify.main.network.api.response.CommonClassifyResponse
import com.telvotor.identify.main.network.api.response.ObjectClassifyResponse
import identify.IdentifyConfig
import coroutines.launch
import remote.ClassifyApi
import scope.viewModelScope
import status.ResultStatus

class ClassifyViewModel constructor(private val api: ClassifyApi) : ViewModel() {

    lateinit var identifyConfig: IdentifyConfig

    /**
     * error runs only when an exception is thrown. A failed response or a missing token still
     * calls success, with null.
     */
    fun launchAccessToken(success: (String?) -> Unit, error: (String?) -> Unit) {
        viewModelScope.launch {
            try {
                fetchAccessToken(success)
            } catch (e: Exception) {
                error.invoke(e.message)
            }
        }
    }
    private suspend fun fetchAccessToken(success: (String?) -> Unit) {
        val t = System.currentTimeMillis()
        val prefs = identifyConfig.prefs()
        val ak = prefs.getString(identifyConfig.keyAccessToken, null)
        val et = prefs.getLong(identifyConfig.keyAccessTokenExpire, 0)
        // The cached token is reused only while more than 6 seconds of validity remain
        if (et - t > 6000) {
            if (ak != null) {
                success.invoke(ak)
                return
            }
        }
        val accessToken = api.requestAccessToken()
        if (accessToken.isSuccess) {
            val result = accessToken.result
            val token = result?.token
            if (result != null && token != null) {
                identifyConfig.putString(identifyConfig.keyAccessToken, token)
                // expiresTime is taken as seconds. For example, 3600 gives an expiry 3,600,000 ms
                // after the time read here, not after t.
                val expire = result.expiresTime * 1000 + System.currentTimeMillis()
                identifyConfig.prefs().edit().putLong(identifyConfig.keyAccessTokenExpire, expire).apply()
                success.invoke(token)
                return
            }
        }
        success.invoke(null)
    }


    val objectResultLiveData: v_2<Pair<ResultStatus, List<ObjectClassifyResponse.ObjectResult>>> by lazy {
        v_2<Pair<ResultStatus, List<ObjectClassifyResponse.ObjectResult>>>()
    }
    suspend fun classifyObjects(token: String, dataBase64: String) {
        try {
            val response = api.objectClassify(token, dataBase64)
            // Objects scoring below 0.01 are dropped. A null list is treated the same as an empty
            // one.
            val objectResult = response.objectList?.filter {
                val score = it.objScore
                score >= 0.01f
            }?.toMutableList()
            // Success needs the response's success flag and at least one object left after
            // filtering. Otherwise the error code is published before the FAIL pair.
            if (response.isSuccess && objectResult?.size ?: 0 > 0) {
                objectResultLiveData.k(ResultStatus.SUC to objectResult!!)
            } else {
                errorCodeLiveData.j(response.errorCode)
                objectResultLiveData.k(ResultStatus.FAIL to emptyList())
            }
        } catch (e: Exception) {
            // An exception publishes no error code, only the EXCEPTION status with an empty list.
            objectResultLiveData.k(ResultStatus.EXCEPTION to emptyList())
        }
    }




    val commonResultLiveData by lazy {
        v_2<Pair<ResultStatus, List<CommonClassifyResponse.ObjectResult>>>()
    }
    suspend fun classifyCommon(token: String, dataBase64: String) {
        try {
            val response = api.commonClassify(token, dataBase64)
            val commonResult = response.objectList?.filter {
                it.objScore >= 0.01f
            }?.toMutableList()
            // This uses the same rule as classifyObjects. Success needs the success flag and at
            // least one object scoring 0.01 or higher.
            if (response.isSuccess && commonResult?.size ?: 0 > 0) {
                commonResultLiveData.k(ResultStatus.SUC to commonResult!!)
            } else {
                errorCodeLiveData.j(response.errorCode)
                commonResultLiveData.k(ResultStatus.FAIL to emptyList())
            }
        } catch (e: Exception) {
            commonResultLiveData.k(ResultStatus.EXCEPTION to emptyList())
        }
    }

    val auxLiveData by lazy {
        v_2<Any>()
    }
    val extraLiveData by lazy {
        v_2<Any>()
    }
    val reservedLiveData by lazy {
        v_2<Any>()
    }

    val spareLiveData by lazy {
        v_2<Any>()
    }

    val errorCodeLiveData by lazy {
        v_2<Long>()
    }
}
