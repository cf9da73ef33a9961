/*
 * Reports getting a fragment's target request code; the message names the fragment.
 */
package fragment.exceptions

import androidx.fragment.app.Fragment

class TargetRequestCodeException(
    fragment: Fragment
): FragmentAccessException(
    1,
    fragment,
    "Attempting to get target request code from fragment $fragment"
)
