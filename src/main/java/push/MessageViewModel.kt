/*
 * Loads message pages and single messages on viewModelScope, each through load. load raises
 * loadingState, runs the block, and lowers loadingState even when the block throws. Network calls
 * switch to the IO dispatcher, and results are set on LiveData back on the main thread. page
 * advances only when a page brings messages.
 */
package push

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.ContentBackend
import com.telvotor.identify.main.network.api.response.MessageDetailResponse
import com.telvotor.identify.main.network.api.response.MessageResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.PushMessage

/** The message centre's messages from the content backend, a page at a time. */
class MessageViewModel : ViewModel() {

    /** Each page as it arrives. */
    val messageList = MutableLiveData<List<PushMessage>>()
    val messageDetail = MutableLiveData<PushMessage>()
    val loadingState = MutableLiveData<Boolean>()

    /** The last page that brought messages. */
    private var page = 0

    /** The first page, or with [loadMore] the page after the last one that brought messages. */
    fun loadMessages(loadMore: Boolean) {
        // With page at 2, loadMore asks for page 3. If page 3 is empty, page stays 2 and the next
        // loadMore asks for 3 again. A refresh always asks for page 1.
        val next = if (loadMore) page + 1 else 1
        load {
            val list = fetchPage(next)
            if (list.isNotEmpty()) page = next
            // Empty pages are posted too, so observers see both the end of the list and a failed
            // request as an empty page.
            messageList.value = list
        }
    }

    /** The message with this id, read from the backend (which marks it read). */
    fun fetchDetailById(id: String) = load {
        val response = withContext(Dispatchers.IO) {
            ContentBackend.get("message/detail?id=$id", MessageDetailResponse::class.java)
        }
        response.message?.takeIf { response.isSuccess }?.let { messageDetail.value = it.toPushMessage() }
    }

    /** The message with this id, found in the first page of the list. */
    fun fetchDetailList(id: String) = load {
        // Only the first PAGE_SIZE messages are searched. An id beyond them leaves messageDetail
        // unchanged.
        fetchPage(1).firstOrNull { it.id == id }?.let { messageDetail.value = it }
    }

    private suspend fun fetchPage(page: Int): List<PushMessage> = withContext(Dispatchers.IO) {
        val response = ContentBackend.get("message/list?curPage=$page&pageSize=$PAGE_SIZE", MessageResponse::class.java)
        // A failed answer becomes an empty page, which callers cannot tell apart from running past
        // the last page.
        if (!response.isSuccess) emptyList()
        else response.message?.contentList.orEmpty().map { it.toPushMessage() }
    }

    private fun load(block: suspend () -> Unit) {
        viewModelScope.launch {
            // Setting value directly is allowed here because viewModelScope runs on the main
            // dispatcher.
            loadingState.value = true
            try {
                block()
            } catch (e: Exception) {
                // The backend is unreachable or answered badly: nothing new to show.
            }
            loadingState.value = false
        }
    }

    private fun MessageResponse.Content.toPushMessage() =
        PushMessage(id = id.toString(), title = title, content = msg, time = noticeTime)

    companion object {
        const val PAGE_SIZE = 10
    }
}
