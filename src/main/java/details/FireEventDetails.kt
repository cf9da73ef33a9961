/*
 * Extension functions that wire the laser fire-at-target detail cards to their view models. Each
 * bind function builds helpers from the binding and its context, then observes LiveData with the
 * given owner and hands every value to a helper. The reset and clear functions write a placeholder
 * text into the same fields. Observers follow the owner's lifecycle, so binding twice with one
 * owner adds a second observer rather than replacing the first.
 */
package details

import androidx.annotation.StringRes
import androidx.lifecycle.LifecycleOwner
import app.gnss.view.AzimuthTextUpdater
import app.gnss.view.DegreeInputWatcher
import app.gnss.view.DegreeTextUpdater
import app.gnss.model.GnssFormatUtils
import app.gnss.view.FireAtTargetMetricFormatter
import app.gnss.view.PrimaryPositionBinder
import app.gnss.view.SecondaryPositionBinder
import app.ui.binding.DegreeBinding
import app.ui.binding.FireEventDetailsBinding
import app.ui.binding.PointsDetailsBinding
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.offset.method.FireAtTargetLaserOffsetViewModel
import app.offset.laser.FireAtTargetLaserOffsetViewModelBase

/** Shows the laser shot (slope distance, azimuth, inclination) and passes an edited azimuth back. */
fun FireEventDetailsBinding.bindFireEventDetails(
    owner: LifecycleOwner,
    viewModel: FireAtTargetLaserOffsetViewModel,
    @StringRes azimuthLabel: Int = R.string.true_north_azimuth_label
) {
    val context = root.context
    val content = FireAtTargetMetricFormatter(viewModel, this, context)
    val azimuth = AzimuthTextUpdater(this, context)
    trueAzimuthLabel.text = context.getString(azimuthLabel)
    // Null content is skipped, so the last shown values stay on screen until a non-null update
    // arrives.
    viewModel.contentLiveDataPublic.observe(owner) { if (it != null) content(it) }
    viewModel.azimuthLiveDataPublic.observe(owner) { azimuth(it) }
    // A watcher is added on every call and none is removed, so binding the same view twice makes
    // each edit reach two watchers.
    azimuthValue.addTextChangedListener(DegreeInputWatcher(this, viewModel))
}

/** Puts the shot values back to zero. */
fun FireEventDetailsBinding.resetFireEventDetails() {
    val zero = root.context.getText(R.string.zero)
    slopeDistanceValue.text = zero
    trueNorthAzimuthValue.text = zero
    inclinationValue.text = zero
    // This setText also fires any text watcher already added by bindFireEventDetails.
    azimuthValue.setText(zero)
}

/** Shows the control point and the computed target. */
fun PointsDetailsBinding.bindPointsDetails(owner: LifecycleOwner, viewModel: FireAtTargetLaserOffsetViewModelBase) {
    val context = root.context
    val dash = context.getText(R.string.dash_label)
    val controlPoint = PrimaryPositionBinder(this, dash, viewModel, context)
    val target = SecondaryPositionBinder(this, dash, viewModel, context)
    viewModel.coordinateLiveData.observe(owner) { controlPoint(it) }
    viewModel.liveData.observe(owner) { target(it) }
}

/** Shows dashes for both points. */
fun PointsDetailsBinding.clearPointsDetails() {
    val dash = root.context.getText(R.string.dash_label)
    controlPointLatitudeValue.text = dash
    controlPointLongitudeValue.text = dash
    controlPointEllipHeightValue.text = dash
    targetLatitudeValue.text = dash
    targetLongitudeValue.text = dash
    targetEllipHeightValue.text = dash
}

/** Shows [degree] in the degree row, then the azimuth of each new shot. */
fun DegreeBinding.bindDegreeRow(owner: LifecycleOwner, viewModel: FireAtTargetLaserOffsetViewModel, degree: Double) {
    val context = root.context
    // This text is written once here; later values come only through DegreeTextUpdater.
    degreeValue.text = context.getString(R.string.degree_format).format(GnssFormatUtils.formatFixed(degree, 2))
    val update = DegreeTextUpdater(this, context)
    viewModel.contentLiveDataPublic.observe(owner) { if (it != null) update(it) }
}
