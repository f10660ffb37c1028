/*
 * Robolectric test that the VIP debug switch in DebugActivity keeps its checked state across
 * activity instances.
 */
package com.telvotor.identify.main

import android.widget.CompoundButton
import com.drasabex.lens.R
import com.telvotor.identify.main.debug.DebugActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DebugActivityTest {

    /**
     * Each call builds a new DebugActivity, so the second read shows the stored value rather than
     * the first view's state.
     */
    private fun debugSwitch() = Robolectric.buildActivity(DebugActivity::class.java).setup().get()
        .findViewById<CompoundButton>(R.id.vip_debug_switch)

    @Test
    fun switchKeepsItsValueAcrossARestart() {
        val first = debugSwitch()
        assertFalse(first.isChecked)
        first.performClick()
        assertTrue(debugSwitch().isChecked)
    }
}
