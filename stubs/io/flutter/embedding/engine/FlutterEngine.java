// Stands for Flutter's io.flutter.embedding.engine.FlutterEngine (not served here): no Dart VM,
// only the executor whose messenger carries channel calls in-process.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    /**
     * Ignores the context and starts no native engine, unlike Flutter's.
     */
    public FlutterEngine(Context context) {
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
