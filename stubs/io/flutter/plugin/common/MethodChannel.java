// Stands for Flutter's io.flutter.plugin.common.MethodChannel (not served here): a named channel
// whose handler receives the Dart side's calls. Only what the host calls.
package io.flutter.plugin.common;

public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler);
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /** The reply to the Dart side: it completes the Dart call's future. */
    public interface Result {
        void success(Object result);

        void notImplemented();
    }
}
