package app.offset

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.offset.method.select.LaserOffsetSelectMeasurementFragment
import offset.AntennaHeightDialog

internal class OpenSettingsClickListener(
    private val fragment: LaserOffsetSelectMeasurementFragment,
    private val dialog: AntennaHeightDialog,
) : (View) -> Unit {
    /**
     * Tries to open the laser offset settings screen, then dismisses the dialog whether or not
     * navigation worked.
     */
    override fun invoke(view: View) {
        // A navigation failure is swallowed so the dialog call below still runs.
        try {
            val controller = NavHostFragment.findNavController(fragment)
            controller.navigate(R.id.action_global_laserBelviNoFragment, Bundle(), null)
        } catch (ignored: Exception) {
        }

        dialog.dismiss()
    }
}
