/*
 * Base for fragment errors that keeps the offending fragment next to an unchecked message.
 */
package app.fragment.error

import androidx.fragment.app.Fragment

abstract class FragmentException(val fragment: Fragment, message: String) : RuntimeException(message)
