/*
 * Records the phone's pitch for each ranging step and navigates to the result once the last step
 * of the chosen mode is done. All state lives on the fragment: menuItem walks the RangingPoint
 * ordinals and the three degree fields hold the angles, so this callback must run once per shot,
 * in step order.
 */
package app.classify.support

import android.net.Uri
import androidx.navigation.fragment.NavHostFragment
import com.telvotor.identify.main.module.classify.PictureRangingFragment
import java.io.File

/**
 * One shutter press of the ranging screen, called on the main thread once the shot is taken. The
 * phone's pitch at that moment is kept for the current step (menuItem, a RangingPoint ordinal):
 * bottomDegree for the object's bottom, topDegree for its top, groundDegree for the ground below it. A landing
 * object stands on the ground, so its bottom and top suffice; an object off the ground also needs
 * the ground. The last needed step opens the result with the kept angles.
 */
class RangingResultCallback(private val fragment: PictureRangingFragment) : (File, Uri) -> Unit {
    override fun invoke(file: File, uri: Uri) {
        // Throws if the orientation sensor has not reported yet, see lastEvent.
        val degree = fragment.lastEvent.values[1]
        // menuItem indexes the enum directly, so a value past its last ordinal throws
        // ArrayIndexOutOfBoundsException.
        when (RangingPoint.values()[fragment.menuItem]) {
            RangingPoint.POINT_BOTTOM -> fragment.bottomDegree = degree
            RangingPoint.POINT_TOP -> fragment.topDegree = degree
            RangingPoint.POINT_GROUND -> fragment.groundDegree = degree
        }
        // menuItem is advanced before the check, so it already names the next step when it is
        // compared.
        fragment.menuItem++
        val lastStep = if (fragment.hasLandingPage) RangingPoint.POINT_TOP else RangingPoint.POINT_GROUND
        // The shot that raises menuItem past lastStep's ordinal is the one that navigates; every
        // earlier shot only stores its angle.
        if (fragment.menuItem > lastStep.ordinal) {
            // Back from the result, ranging starts again from the first step.
            fragment.menuItem = 0
            // All three angles are passed whatever the mode, so the result screen chooses which
            // ones to use.
            NavHostFragment.findNavController(fragment).navigate(
                ActionRangeArgs(fragment.hasLandingPage, fragment.groundDegree, fragment.bottomDegree, fragment.topDegree)
            )
        }
    }
}
