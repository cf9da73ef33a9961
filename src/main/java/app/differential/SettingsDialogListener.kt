package app.differential

import android.content.DialogInterface
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.home.HomeFragment
import androidx.navigation.fragment.NavHostFragment

/**
 * Dialog button action that navigates from the home screen to the settings.
 *
 * @param fragment The [HomeFragment] whose navigation controller is used.
 */
class SettingsDialogListener(private val fragment: HomeFragment) : (DialogInterface, Int) -> Unit {
    /**
     * Invoked when the dialog button is clicked; opens the settings navigation graph.
     *
     * @param dialogInterface The [DialogInterface] from which the click originated.
     * @param which The identifier of the button that was clicked.
     */
    override fun invoke(
        dialogInterface: DialogInterface,
        which: Int
    ) {
        // Which button was clicked is ignored. It navigates with no arguments or options, and
        // throws IllegalArgumentException if the current destination has no such action.
        NavHostFragment.findNavController(fragment).navigate(
            R.id.action_homeFragment_to_settings_navigation,
            null,
            null
        )
    }
}
