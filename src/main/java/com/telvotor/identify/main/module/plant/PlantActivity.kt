/*
 * Hosts the plant screens by inflating the activity layout through view binding and setting its
 * root as the content view.
 */
package com.telvotor.identify.main.module.plant

import android.os.Bundle
import databinding.ActivityPlantBinding
import base.BaseActivity

class PlantActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityPlantBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }
}
