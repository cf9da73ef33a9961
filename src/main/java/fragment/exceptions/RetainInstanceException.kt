package fragment.exceptions

import androidx.fragment.app.Fragment

// operation 1 means set, any other value means get
class RetainInstanceException(
    operation: Int,
    fragment: Fragment
) : FragmentAccessException(
    0,
    fragment,
    when (operation) {
        /**
         * Only operation 1 selects the set message; every other value reports a get.
         */
        1 -> "Attempting to set retain instance for fragment $fragment"
        else -> "Attempting to get retain instance for fragment $fragment"
    }
)
