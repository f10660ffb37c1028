package base

import androidx.fragment.app.Fragment

/**
 * The one base fragment of the app's screens.
 */
open class ClickTarget : Fragment()
