/*
 * Fetches plant help lists and article details from ContentBackend and maps them into Result
 * values. Each call goes through load, which moves the blocking request onto the IO dispatcher, so
 * callers may suspend from the main thread. A failed request or a parse error becomes Result.Error
 * instead of being thrown.
 */
package api

import com.telvotor.identify.main.module.plant.DetailPO
import com.telvotor.identify.main.module.plant.HelpPO
import com.telvotor.identify.main.module.plant.Result
import com.telvotor.identify.main.network.api.response.ArticleDetailResponse
import com.telvotor.identify.main.network.api.response.PlantHelpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Plant help articles from the content backend. */
class PlantApi {

    suspend fun getPlantHelp(): Result<List<HelpPO>> = load {
        val response = ContentBackend.get("plant/help", PlantHelpResponse::class.java)
        // A success response whose result list is null gives an empty Success list.
        if (!response.isSuccess) Result.Error("ret ${response.code}")
        else Result.Success(response.result.orEmpty().map { HelpPO(it.id, it.cover, it.title, it.summary) })
    }

    suspend fun getPlantDetail(id: Long): Result<DetailPO> = load {
        val response = ContentBackend.get("plant/article?id=$id", ArticleDetailResponse::class.java)
        val page = response.result
        // A successful response with no page is still an Error carrying the response code.
        if (!response.isSuccess || page == null) Result.Error("ret ${response.code}")
        else Result.Success(DetailPO(page.articalId, page.title, page.dataList))
    }

    private suspend fun <T> load(block: () -> Result<T>): Result<T> = withContext(Dispatchers.IO) {
        try {
            block()
        } catch (e: Exception) {
            // The exception's message is used if present, otherwise its toString.
            Result.Error(e.message ?: e.toString())
        }
    }
}
