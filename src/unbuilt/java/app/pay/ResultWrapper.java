package app.pay;

import app.api.ApiResponse;
import app.json.JsonField;

/**
 * Adds a typed payload, read from the JSON field "result", to ApiResponse.
 */
public final class ResultWrapper<T> extends ApiResponse {
    @JsonField("result")
    private T result;

    public T getResult() {
        return result;
    }
}
