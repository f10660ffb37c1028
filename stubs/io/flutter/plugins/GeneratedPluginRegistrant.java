// Stands for io.flutter.plugins.GeneratedPluginRegistrant, which Flutter's tool writes from the
// app's pubspec. No Dart project is in the tree, so there are no plugins to register.
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
    }
}
