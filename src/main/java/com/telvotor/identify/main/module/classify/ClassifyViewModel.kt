/*
 * Runs the classify requests of the classify screens and publishes each outcome as a LiveData pair
 * of a ResultStatus and the results scoring at least 0.01. reqClassify shows the token path:
 * fetchAccessToken reuses the cached token or requests one and stores it with its expiry in the
 * IdentifyConfig preferences, then classifyCommon posts to the menu's LiveData. The object, common
 * and menu 7 requests are handed to job objects. Each result LiveData is created on first access,
 * and errorCodeLiveData receives the api error code when a response fails or keeps no results.
 */
package com.telvotor.identify.main.module.classify

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.classify.support.Classify7Job
import app.classify.support.RecognizeObjectJob
import app.classify.support.ClassifyCommonJob
import com.telvotor.identify.main.network.api.response.CommonClassifyResponse
import com.telvotor.identify.main.network.api.response.ObjectClassifyResponse
import identify.IdentifyConfig
import kotlinx.coroutines.launch
import remote.ClassifyApi
import androidx.lifecycle.viewModelScope
import status.ResultStatus

class ClassifyViewModel constructor(private val api: ClassifyApi) : ViewModel() {

    /**
     * Must be assigned before any token fetch; reading it earlier throws, which launchAccessToken
     * reports through its error callback.
     */
    lateinit var identifyConfig: IdentifyConfig

    /**
     * Exceptions from the preferences or the api go to error, never to success.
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
    suspend fun fetchAccessToken(success: (String?) -> Unit) {
        val t = System.currentTimeMillis()
        val prefs = identifyConfig.getPrefs()
        val ak = prefs.getString(identifyConfig.keyAccessToken, null)
        val et = prefs.getLong(identifyConfig.keyAccessTokenExpire, 0)
        // The cached token is reused only while more than 6 seconds of validity remain
        if (et - t > 6000) {
            // An expiry that is still valid but has no stored token falls through to a new
            // request.
            if (ak != null) {
                success.invoke(ak)
                return
            }
        }
        // Exceptions from this call are not caught here and reach the caller.
        val accessToken = api.requestAccessToken()
        if (accessToken.isSuccess) {
            val result = accessToken.result
            val token = result?.token
            if (result != null && token != null) {
                identifyConfig.putString(identifyConfig.keyAccessToken, token)
                // expiresTime is taken as seconds: 3600 stores now plus 3,600,000 ms, so the token
                // is reused for about 3594 seconds given the 6-second margin.
                val expire = result.expiresTime * 1000 + System.currentTimeMillis()
                identifyConfig.getPrefs().edit().putLong(identifyConfig.keyAccessTokenExpire, expire).apply()
                success.invoke(token)
                return
            }
        }
        // Reached both when the response fails and when it has no result or token, so callers must
        // handle null.
        success.invoke(null)
    }


    val objectResultLiveData: MutableLiveData<Pair<ResultStatus, List<ObjectClassifyResponse.ObjectResult>>> by lazy {
        MutableLiveData<Pair<ResultStatus, List<ObjectClassifyResponse.ObjectResult>>>()
    }

    fun requestRecognizeObject(imgString: String) {
        viewModelScope.launch { with(RecognizeObjectJob(this@ClassifyViewModel, imgString)) { run() } }
    }

    /**
     * Posts with setValue, so this must run on the main thread.
     */
    suspend fun classifyObjects(token: String, dataBase64: String) {
        try {
            val response = api.objectClassify(token, dataBase64)
            // Drops scores below 0.01, so 0.009 is removed and 0.01 kept; a null list stays null.
            val objectResult = response.objectList?.filter {
                val score = it.objScore
                score >= 0.01f
            }?.toMutableList()
            // SUC needs a successful response and at least one kept result; a successful response
            // whose scores are all below 0.01 is posted as FAIL with its error code.
            if (response.isSuccess && objectResult?.size ?: 0 > 0) {
                objectResultLiveData.setValue(ResultStatus.SUC to objectResult!!)
            } else {
                errorCodeLiveData.setValue(response.errorCode)
                objectResultLiveData.setValue(ResultStatus.FAIL to emptyList())
            }
        } catch (e: Exception) {
            // Exceptions post EXCEPTION and leave errorCodeLiveData unchanged.
            objectResultLiveData.setValue(ResultStatus.EXCEPTION to emptyList())
        }
    }




    val commonResultLiveData by lazy {
        MutableLiveData<Pair<ResultStatus, List<CommonClassifyResponse.ObjectResult>>>()
    }

    fun reqClassifyCommon(imgString: String) {
        viewModelScope.launch { with(ClassifyCommonJob(this@ClassifyViewModel, imgString)) { run() } }
    }

    /**
     * kind picks the classify of one menu and its LiveData; without it this is the multi-object
     * detection of the common result.
     */
    suspend fun classifyCommon(token: String, dataBase64: String, kind: Int? = null,
                               commonResultLiveData: MutableLiveData<Pair<ResultStatus, List<CommonClassifyResponse.ObjectResult>>> = this.commonResultLiveData) {
        try {
            val response = if (kind == null) api.commonClassify(token, dataBase64) else api.classify(kind, token, dataBase64)
            val commonResult = response.objectList?.filter {
                it.objScore >= 0.01f
            }?.toMutableList()
            // Same success rule as classifyObjects, posted to the LiveData that was passed in.
            if (response.isSuccess && commonResult?.size ?: 0 > 0) {
                commonResultLiveData.setValue(ResultStatus.SUC to commonResult!!)
            } else {
                errorCodeLiveData.setValue(response.errorCode)
                commonResultLiveData.setValue(ResultStatus.FAIL to emptyList())
            }
        } catch (e: Exception) {
            commonResultLiveData.setValue(ResultStatus.EXCEPTION to emptyList())
        }
    }

    val classify2ResultLiveData by lazy {
        MutableLiveData<Pair<ResultStatus, List<CommonClassifyResponse.ObjectResult>>>()
    }
    val classify3ResultLiveData by lazy {
        MutableLiveData<Pair<ResultStatus, List<CommonClassifyResponse.ObjectResult>>>()
    }
    val classify5ResultLiveData by lazy {
        MutableLiveData<Pair<ResultStatus, List<CommonClassifyResponse.ObjectResult>>>()
    }

    val classify7ResultLiveData by lazy {
        MutableLiveData<Pair<ResultStatus, List<CommonClassifyResponse.ObjectResult>>>()
    }

    fun reqClassify2(imgString: String) = reqClassify(2, imgString, classify2ResultLiveData)
    fun reqClassify3(imgString: String) = reqClassify(3, imgString, classify3ResultLiveData)
    fun reqClassify5(imgString: String) = reqClassify(5, imgString, classify5ResultLiveData)
    /**
     * Menu 7 uses its own job instead of reqClassify.
     */
    fun reqClassify7(imgString: String) {
        viewModelScope.launch { with(Classify7Job(this@ClassifyViewModel, imgString)) { run() } }
    }

    /**
     * Fetches the access token, then classifies with the menu's kind; a missing token or a
     * failure is posted as the result status, as the classify jobs do.
     */
    private fun reqClassify(kind: Int, imgString: String,
                            liveData: MutableLiveData<Pair<ResultStatus, List<CommonClassifyResponse.ObjectResult>>>) {
        viewModelScope.launch {
            try {
                fetchAccessToken { authToken ->
                    if (authToken != null) {
                        // The callback cannot suspend, so classifyCommon runs in a new coroutine;
                        // its failures are handled by its own catch, not the one below.
                        viewModelScope.launch { classifyCommon(authToken, imgString, kind, liveData) }
                    } else {
                        liveData.setValue(Pair(ResultStatus.NULL_TOKEN, emptyList()))
                    }
                }
            } catch (ex: Exception) {
                // Catches failures of the token fetch itself, such as an unassigned identifyConfig
                // or an api exception.
                liveData.setValue(Pair(ResultStatus.EXCEPTION, emptyList()))
            }
        }
    }

    /**
     * Set only on non-exception failures, just before the matching FAIL result.
     */
    val errorCodeLiveData by lazy {
        MutableLiveData<Long>()
    }
}
