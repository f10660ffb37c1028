/*
 * Exception reporting that a fragment is being reused, with its earlier ID in the message.
 */
package app.fragment.error

import androidx.fragment.app.Fragment

class FragmentReuseException(
    fragment: Fragment,
    previousFragmentId: String
) : FragmentException(fragment, "Attempting to reuse fragment $fragment with previous ID $previousFragmentId")
