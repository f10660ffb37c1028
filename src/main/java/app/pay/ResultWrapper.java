/*
 * Gson maps a response's "result" field into the generic payload, while the remaining fields come
 * from ApiResponse.
 */
package app.pay;

import com.google.gson.annotations.SerializedName;

import model.ApiResponse;

public final class ResultWrapper<T> extends ApiResponse {
    @SerializedName("result")
    private T result;

    public T getResult() {
        return result;
    }
}
