/*
 * Handles clicks on the NTRIP status screen according to the action code given at construction.
 * Code 0 opens the exit confirmation dialog as a child of the fragment, and any other value acts
 * on the static GGA position through the status view model.
 */
package app.differential.ntrip

import android.view.View
import com.belredor.eostoolspro.ui.differential.ntrip.NtripStatusDifferentialFragment
import differential.state.DifferentialState

internal class NtripStatusClickListener(
    private val fragment: NtripStatusDifferentialFragment,
    private val action: Int,
): View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                NtripExitConfirmationDialog().show(
                    fragment.childFragmentManager,
                    "NtripExitConfirmationDialog"
                )
                return
            }

            else -> {
                val viewModel = fragment.viewModel
                // The cast is unchecked, so a click needs the NTRIP settings to already hold an
                // NtripDifferentialState.
                val state = viewModel.ntripSettingsLiveData.value
                        as DifferentialState.NtripDifferentialState
                // Without a static position ask for one, otherwise clear it
                if (state.useStaticGga == null) {
                    viewModel.disconnectRequest.postValue(true)
                } else {
                    viewModel.updatePosition(null)
                }
                return
            }
        }
    }
}
