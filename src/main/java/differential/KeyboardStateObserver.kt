package differential

import android.view.View
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.home.HomeFragment

/**
 * Hides the bottom navigation bar while the soft keyboard is shown.
 */
class KeyboardStateObserver(private val fragment: HomeFragment, private val view: View) : (Boolean?) -> Unit {
    override fun invoke(keyboardShown: Boolean?) {
        view.findViewById<View>(R.id.bottomNavigationBar).visibility =
            if (keyboardShown == true) View.GONE else View.VISIBLE
    }
}
