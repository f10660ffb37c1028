/*
 * Hosts the main screen: on creation it asks PlacementLoader to load the "splash" placement, and
 * each resume tracks a main_page show event.
 */
package com.telvotor.identify.main

import analytics.Analytics
import android.os.Bundle
import databinding.ActivityMainBinding
import base.BaseActivity
import placement.PlacementLoader

class MainActivity : BaseActivity() {

    companion object {
        /**
         * True from onCreate to onDestroy, so it means the activity exists, not that it is
         * visible.
         */
        var isInForeground: Boolean = false
            private set
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PlacementLoader.load(this,"splash",null)
        val binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        isInForeground = true
    }

    override fun onResume() {
        super.onResume()
        Analytics.track("show","main_page","main_page")
    }

    override fun onDestroy() {
        super.onDestroy()
        isInForeground = false
    }

}
