/*
 * Refreshes the main screen's quality, HRMS, differential age and satellites-in-use labels from
 * each Position it is called with. The first call also attaches a LinkLabelUpdater to
 * viewModel.transferStateView, tied to the activity's lifecycle.
 */
package mainui

import app.gnss.model.GnssFormatUtils
import androidx.lifecycle.Observer
import app.position.ui.QualityStatusText
import app.ui.binding.ActivityBinding
import app.ui.handlers.MainActivityViewModel
import app.ui.indicator.SelectionFlasher
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.parser.Position
import com.belredor.eostoolspro.ui.MainActivity

class PositionUpdater(
    private val binding: ActivityBinding,
    private val activity: MainActivity,
    private val viewModel: MainActivityViewModel,
    private val labelUpdater: SelectionFlasher

) : (Position) -> Unit {

    /**
     * Keeps this updater to a single observer; adding one on every position would stack observers
     * and flash a label once for each copy.
     */
    private var linkObserverAdded = false

    override fun invoke(position: Position) {
        binding.content.qualityLabel.text = QualityStatusText.getText(position.qualityStatus, activity)


        binding.content.hrmsLabel.text = "${activity.getString(R.string._s_m).format(GnssFormatUtils.roundHalfEven(position.getHRMS(), 3))}"
        binding.content.ageLabel.text = "${activity.getString(R.string._s_sec).format(position.differential.age)}"
        // Sums the in-use count of every entry; for example, 8 and 6 give 14.
        var satsInUse = 0
        position.satellites.values.forEach {
            satsInUse += it.getSatsInUse(position.activeSatellites).size
        }

        binding.content.satsLabel.text = "$satsInUse"

        // flash the rx/tx label that matches the reported link direction
        if (!linkObserverAdded) {
            viewModel.transferStateView.observe(activity, Observer(LinkLabelUpdater(binding, labelUpdater)))
            linkObserverAdded = true
        }
    }

}
