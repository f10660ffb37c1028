package com.telvotor.identify

/**
 * Sets up the app's modules when the application starts; the actions in app.ui.actions2 read its app.
 */
class AppInitializer(val app: App) {

    fun init() {
    }
}
