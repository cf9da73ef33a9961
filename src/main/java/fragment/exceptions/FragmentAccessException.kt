package fragment.exceptions

import androidx.fragment.app.Fragment

// kind is 0 for retain-instance access and 1 for target-fragment access; the message does not depend on it
abstract class FragmentAccessException(
    kind: Int,
    fragment: Fragment,
    message: String
) : FragmentException(fragment, message)
