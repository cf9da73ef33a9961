package app.belvino

import android.view.View
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.offset.LaserOffsetActivity
import com.belredor.eostoolspro.ui.offset.settings.LaserBelviNoFragment
import com.belredor.model.settings.MagneticDeclinationType
import app.dialog3.SelectItemDialog2
import app.helpers.AppHelpers
import kotlinx.coroutines.launch

// Action 0 clears the offset session and closes the activity; any other action opens the magnetic declination picker.
class BelviNoClickListener(val fragment: LaserBelviNoFragment, val action: Int): View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // This cast throws if the fragment is hosted by any activity other than
                // LaserOffsetActivity.
                val activity = fragment.activity as LaserOffsetActivity
                val viewModel = activity.viewModel
                // The clear job is only launched, not awaited, so it may still be running after
                // the session is cleared and the activity has finished below.
                AppHelpers.viewModelScope(viewModel).launch { viewModel.clearTruPulseDataJob() }
                val session = viewModel.offsetSession
                session.clearReadings()
                session.clearResults()
                session.clearPoints()
                viewModel.connection.disconnect()
                activity.finish()
                activity.onClosed()
            }
            else -> {
                val items = MagneticDeclinationType.values().map { it.toLabel(fragment.requireContext()) }
                val dialog = fragment.dialog
                val listener = fragment
                val externalRequestId = 1
                val title = fragment.getString(R.string.magnetic_declination)
                // When no type is set, the picker gets -1 instead of an ordinal.
                val selectedItem = fragment.vm.offsetValue.value as MagneticDeclinationType?
                SelectItemDialog2.Launcher.showExisting(dialog, listener, externalRequestId, title, items, selectedItem?.ordinal ?: -1)
            }
        }
    }
}
