/*
 * Application subclass whose startup only delegates to FlutterApplication.
 */
package com.example.all_things_scanner;

import io.flutter.app.FlutterApplication;

public class MainApplication extends FlutterApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
