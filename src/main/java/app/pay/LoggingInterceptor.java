/*
 * Logs each HTTP exchange after it completes. The request method, URL, round-trip time, request
 * body and response body are gathered into one message and written through Logger. Reading the
 * response body consumes it, so the interceptor builds a new response with a fresh body holding
 * the same text and media type, and returns that one to the caller.
 */
package app.pay;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class LoggingInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        final Response response = chain.proceed(request);
        StringBuilder message = new StringBuilder();
        message.append("=====>").append("\n");
        message.append(request.method()).append(" ").append(request.url()).append(" ");
        // Cost is the time in milliseconds between sending the request and receiving the response
        // headers; for example, sent at 1000 and received at 1240 logs (cost 240).
        long cost = response.receivedResponseAtMillis() - response.sentRequestAtMillis();
        message.append("(cost ").append(cost).append(")").append("\n");
        RequestBody requestBody = request.body();
        if (requestBody != null) {
            try {
                okio.Buffer buffer = new okio.Buffer();
                requestBody.writeTo(buffer);
                String bodyString = buffer.readUtf8();
                // An empty request body adds no "body" line. A "pwd" value (the audit call's
                // password) is logged as ***.
                if (!TextUtils.isEmpty(bodyString)) {
                    // The pattern also steps over escaped characters inside the value, so
                    // "pwd":"a\"b" is replaced whole by "pwd":"***".
                    message.append("body").append(" : ")
                            .append(bodyString.replaceAll("\"pwd\":\"(\\\\.|[^\"\\\\])*\"", "\"pwd\":\"***\""))
                            .append("\n");
                }
            } catch (IOException e) {
                // A failure while copying the request body only drops the body line, because the
                // request has already been sent by this point.
                e.printStackTrace();
            }
        }
        Response newResponse = response;
        try {
            final ResponseBody responseBody = response.body();
            if (responseBody != null) {
                MediaType mediaType = responseBody.contentType();
                String responseString = responseBody.string();
                message.append("response").append(" : ").append(responseString).append("\n");
                // The message is written only when a response body exists; when the body is null,
                // nothing at all is logged.
                Logger.log(message.toString());
                newResponse = response.newBuilder()
                        .body(ResponseBody.create(mediaType, responseString))
                        .build();
            }
        } catch (IOException e) {
            // If reading the response fails, the message is logged without a response line and the
            // original response is returned unchanged.
            Logger.log(message.toString());
            e.printStackTrace();
        }
        return newResponse;
    }
}
