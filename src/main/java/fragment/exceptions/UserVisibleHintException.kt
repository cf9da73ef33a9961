/*
 * Reports setting the user visible hint, with the requested value and the fragment in the message.
 * It extends FragmentException directly.
 */
package fragment.exceptions

import androidx.fragment.app.Fragment

class UserVisibleHintException(
    fragment: Fragment,
    isVisible: Boolean
): FragmentException(
    fragment,
    "Attempting to set user visible hint to $isVisible for fragment $fragment"
)
