/*
 * Inflates the ranging host layout. When its nav host is a NavHostFragment, it hands the launch
 * extras to the graph's fragments through a nullable "bundle" argument.
 */
package com.telvotor.identify.main.module.classify

import android.os.Bundle
import androidx.navigation.NavArgument
import androidx.navigation.fragment.NavHostFragment
import app.classify.support.HiltRangeActivity
import com.drasabex.lens.R

/**
 * Host of the ranging graph (nav_range): the ranging camera, then the result.
 */
class RangeActivity : HiltRangeActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ai_activity_range)
        val fragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
        if (fragment is NavHostFragment) {
            // As in ClassifyActivity, the launch extras become the default of the "bundle" argument
            val args = NavArgument.Builder()
                .setIsNullable(true)
                .setDefaultValue(intent.extras)
                .build()
            // The default must be nullable because MainMenuFragment starts this activity with no
            // extras, leaving intent.extras null; fragments reading "bundle" then get null.
            fragment.navController.graph.addArgument("bundle", args)
        }
    }
}
