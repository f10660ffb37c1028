/*
 * Handles a failed ranging shot by doing nothing, so menuItem and the three kept angles stay as
 * they were.
 */
package app.classify.support

import com.telvotor.identify.main.module.classify.PictureRangingFragment

/**
 * A shutter press of the ranging screen whose shot failed (CameraManager has logged it): no angle
 * is kept and the step stays, so the next press measures the same point again.
 */
class RangingErrorCallback(private val fragment: PictureRangingFragment) : (Exception) -> Unit {
    override fun invoke(error: Exception) {
    }
}
