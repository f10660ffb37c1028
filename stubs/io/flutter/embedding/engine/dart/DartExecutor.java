// Stands for Flutter's io.flutter.embedding.engine.dart.DartExecutor (not served here): holds the
// messenger between the Dart side and the host.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor {
    /**
     * Messages stay in-process here, whereas Flutter's pass through the engine.
     */
    private final BinaryMessenger binaryMessenger = new BinaryMessenger();

    public BinaryMessenger getBinaryMessenger() {
        return binaryMessenger;
    }
}
