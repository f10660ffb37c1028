// Stands for Flutter's io.flutter.app.FlutterApplication (not served here): the Application of a
// Flutter app; without an engine to prepare it adds nothing.
package io.flutter.app;

import android.app.Application;

/**
 * Unlike Flutter's, this starts no Flutter loader in onCreate.
 */
public class FlutterApplication extends Application {
}
