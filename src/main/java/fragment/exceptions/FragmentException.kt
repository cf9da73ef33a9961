/*
 * Base runtime exception that keeps the fragment it concerns.
 */
package fragment.exceptions

import androidx.fragment.app.Fragment

abstract class FragmentException(val fragment: Fragment, message: String): RuntimeException(message)
