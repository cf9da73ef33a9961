/*
 * Reports getting a fragment's target fragment; the message names the fragment.
 */
package fragment.exceptions

import androidx.fragment.app.Fragment

class TargetFragmentException(
    fragment: Fragment
): FragmentAccessException(
    1,
    fragment,
    "Attempting to get target fragment from fragment $fragment"
)
