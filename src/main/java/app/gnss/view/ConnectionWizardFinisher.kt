package app.gnss.view

import android.app.Activity
import com.belredor.eostoolspro.ui.gallenor.ConnectionWizardActivity
import com.belredor.eostoolspro.ui.offset.LaserOffsetActivity

class ConnectionWizardFinisher(private val wizardViewModel: Refreshable, private val activity: Activity) : kotlin.jvm.internal.Lambda<Any>(0),
    () -> Any {
    /**
     * The laser offset reset runs only when the activity is a LaserOffsetActivity.
     */
    override fun invoke(): Any {
        wizardViewModel.stopReadingService()
        activity.finish()
        // Reset the laser offset session before returning to the connection wizard
        (activity as? LaserOffsetActivity)?.let { offsetActivity ->
            val viewModel = offsetActivity.viewModel
            viewModel.clearTruPulseData()
            val offsetData = viewModel.offsetData
            // Measurements, positions and results are all discarded before the device connection
            // is dropped.
            offsetData.clearMeasurements()
            offsetData.clearPositions()
            offsetData.clearResults()
            viewModel.connection.disconnect()
            offsetActivity.finish()
        }
        // The wizard is started in every case, after the current activity has been finished.
        ConnectionWizardActivity.ConnectionWizardLauncher.start(activity)
        return Unit
    }
}
