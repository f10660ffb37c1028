/*
 * Shows a screen with a single switch whose starting state is read from the DebugConfig
 * preferences under its key, and passes later toggles to a DebugSwitchListener built with this
 * activity.
 */
package com.telvotor.identify.main.debug

import android.os.Bundle
import base.BaseActivity
import com.telvotor.identify.R
import databinding.ActivityDebugBinding
import debug.DebugConfig
import debug.DebugSwitchListener

class DebugActivity : BaseActivity() {

    lateinit var binding: ActivityDebugBinding
    /**
     * Built when the activity object is constructed, so it already exists when onCreate reads the
     * stored switch state.
     */
    val debugConfig = DebugConfig(this)

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDebugBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        binding.toolbar.initStatusBarHeight()
        binding.toolbar.setTitle("Debug")
        binding.toolbar.setStatusBarColor(resources.getColor(R.color.cl_2))
        val switch = binding.debugSwitch
        // The switch starts off when no value has been stored.
        switch.isChecked = debugConfig.prefs().getBoolean(debugConfig.key, false)
        switch.setOnCheckedChangeListener(DebugSwitchListener(this))
    }

    companion object {
        const val DEFAULT_FLAG: Int = 0
    }
}
