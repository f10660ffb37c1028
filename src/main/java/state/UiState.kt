/*
 * Counts as successful when errorCode is 0 and error is null, whatever success holds, so the
 * default instance is successful.
 */
package state

/**
 * The outcome of one load: success carries the data; errorCode, subCode and error tell a failure.
 */
data class UiState<T>(
    val success: T? = null,
    val errorCode: Int = 0,
    val subCode: Int = 0,
    val error: Throwable? = null,
) {
    fun isSuccessful() = errorCode == 0 && error == null

    fun onSuccess(block: (T) -> Unit) {
        if (isSuccessful()) block(success as T)
    }

    fun onFailure(block: (Throwable) -> Unit) {
        // When error is null, one is built from the codes: errorCode 3 and subCode 1 give the
        // message errorCode 3, subCode 1.
        if (!isSuccessful()) block(error ?: Exception("errorCode $errorCode, subCode $subCode"))
    }
}
