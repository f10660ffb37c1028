package com.telvotor.identify

import android.app.Application
import android.content.Context

class App : Application() {

    lateinit var initializer: AppInitializer

    override fun onCreate() {
        super.onCreate()
        instance = this
        initializer = AppInitializer(this)
        initializer.init()
    }

    fun appContext(): Context = applicationContext

    companion object {
        private lateinit var instance: App

        @JvmStatic
        fun instance(): App = instance
    }
}
