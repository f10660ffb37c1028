/*
 * Exception that names a fragment and its container when the fragment was added through a layout
 * tag.
 */
package app.fragment.error

import android.view.ViewGroup
import androidx.fragment.app.Fragment

class FragmentContainerTagException(
    fragment: Fragment,
    group: ViewGroup?
) : FragmentException(fragment, "Attempting to use <fragment> tag to add fragment $fragment to container $group")
