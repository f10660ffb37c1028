/*
 * Holds the LiveData for the plant detail and help screens and fills it from the API. Each load
 * suspends on the API call and posts the result unchanged, so it may run off the main thread.
 */
package com.telvotor.identify.main.module.plant

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.PlantApi

class PlantViewModel(
    private val api: PlantApi = PlantApi()
) : ViewModel() {

    val detailData by lazy {
        MutableLiveData<Result<DetailPO>>()
    }

    val helpData by lazy {
        MutableLiveData<Result<List<HelpPO>>>()
    }

    suspend fun loadDetail(id: Long) {
        detailData.postValue(api.getPlantDetail(id))
    }

    suspend fun loadHelp() {
        helpData.postValue(api.getPlantHelp())
    }

}
