/*
 * Application class that also serves Hilt's generated component, which the component manager
 * builds from AppModule with the application context when first asked. onCreate publishes itself
 * as the static instance before running AppInitializer, so code started by init can already call
 * App.instance().
 */
package com.telvotor.identify

import android.app.Application
import android.content.Context
import app.ui.actions2.AppModule
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManager

class App : Application(), GeneratedComponentManager<Any> {

    lateinit var initializer: AppInitializer

    /** The application component (AppModule) that the Hilt activities and fragments reach. */
    private val componentManager = ApplicationComponentManager { AppModule(ApplicationContextModule(this)) }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onCreate() {
        super.onCreate()
        instance = this
        initializer = AppInitializer(this)
        initializer.init()
    }

    fun appContext(): Context = applicationContext

    companion object {
        /**
         * instance() throws until onCreate has assigned this.
         */
        private lateinit var instance: App

        @JvmStatic
        fun instance(): App = instance
    }
}
