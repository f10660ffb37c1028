/*
 * Carries no data; callers pair it with results or an error code themselves.
 */
package status

/**
 * Outcome of a classify request: SUC with results, FAIL with a server error code, EXCEPTION when
 * the request itself failed, NULL_TOKEN when no access token came back.
 */
enum class ResultStatus {
    SUC, FAIL, EXCEPTION, NULL_TOKEN
}
