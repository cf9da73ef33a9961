/*
 * Observer for the altitude reference type. It writes the type into the label, moves the altitude
 * view model to a screen state matched to that type, and shows the geoid settings and model list
 * only for ORTHOMETRIC.
 */
package app.ui.altitude

import android.view.View
import app.altitude.AltitudeConfigViewModel
import com.belredor.eostoolspro.ui.settings.altitude.AltitudeReferenceFragment
import com.belredor.model.altitude.AltitudeReferenceType

// Type observer
class AltitudeTypeChangeHandler(private val fragment: AltitudeReferenceFragment) : (AltitudeReferenceType) -> Unit {
    override fun invoke(it: AltitudeReferenceType) {
        with(fragment) {
            // The label shows the enum's toString, so renaming a constant changes the text on
            // screen.
            AltitudeReferenceFragment.bindingOf(fragment).altitudeTypeTextView.text = it.toString()
            when (it) {
                AltitudeReferenceType.ORTHOMETRIC -> {
                    // Model availability is true when the altitude manager's selected model pair
                    // has a non-null first element, and false when there is no selection yet.
                    getAltitudeViewModel().setAltitudeScreenState(
                        AltitudeConfigViewModel.AltitudeScreenState.ModelAvailabilityState(
                            getAltitudeViewModel().altitudeManager.selectedModelData.value?.first != null
                        )
                    )
                    AltitudeReferenceFragment.bindingOf(fragment).geoidSettingsLayout.visibility = View.VISIBLE
                    AltitudeReferenceFragment.bindingOf(fragment).geoidModelsRecyclerView.visibility = View.VISIBLE
                }

                // Ellipsoidal heights need no geoid, so the screen goes idle and both geoid views
                // are removed from layout.
                AltitudeReferenceType.ELLIPSOIDAL -> {
                    getAltitudeViewModel().setAltitudeScreenState(
                        AltitudeConfigViewModel.AltitudeScreenState.IdleScreenState
                    )
                    AltitudeReferenceFragment.bindingOf(fragment).geoidSettingsLayout.visibility = View.GONE
                    AltitudeReferenceFragment.bindingOf(fragment).geoidModelsRecyclerView.visibility = View.GONE
                }

                // Receiver MSL puts the screen into its loading state and hides the geoid views,
                // as the ellipsoidal case does.
                AltitudeReferenceType.RECEIVER_MSL -> {
                    getAltitudeViewModel().setAltitudeScreenState(
                        AltitudeConfigViewModel.AltitudeScreenState.LoadingScreenState
                    )
                    AltitudeReferenceFragment.bindingOf(fragment).geoidSettingsLayout.visibility = View.GONE
                    AltitudeReferenceFragment.bindingOf(fragment).geoidModelsRecyclerView.visibility = View.GONE
                }
            }
        }
    }
}
