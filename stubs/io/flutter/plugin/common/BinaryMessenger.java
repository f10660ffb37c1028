// Stands for Flutter's io.flutter.plugin.common.BinaryMessenger (not served here). Without an engine
// it carries method calls in-process: send() is what the Dart side does, and it reaches the handler
// that a MethodChannel of exactly that name set.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    public void send(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        // With no handler, the result is never answered, whereas Flutter sends an empty reply.
        if (handler != null) {
            handler.onMethodCall(call, result);
        }
    }
}
