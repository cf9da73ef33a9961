/*
 * Connects GNSS location views to LiveData and renders location values into them. Binders are
 * wrapped in CallbackObserver and registered against a LifecycleOwner, so updates stop with that
 * owner. Each update then flows into bindLocation or DetailsBinder, which reread settings from the
 * view model. The details container is measured once up front, and its expanded height is handed
 * to DetailsToggleHandler. DetailsBinder also uses the shared UTC time formatter.
 */
package app.gnss.view

import android.content.Context
import android.graphics.Point
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.LifecycleOwner
import androidx.core.content.ContextCompat
import app.gnss.model.GnssFormatUtils
import app.helpers.AppHelpers
import app.location.Altitude
import app.location.LocationValues
import app.position.ui.QualityStatusText
import app.ui.DispatchClickListener
import app.ui.binding.BluetoothInfoBinding
import app.ui.binding.PositionInfoBinding
import com.belredor.eostoolspro.R
import com.belredor.model.settings.UnitType
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

object LocationViewBinder {

    /**
     * Requires viewModel to also implement BluetoothStatusSource; otherwise the cast below throws
     * before any observer is registered.
     */
    fun bindLifecycle(
        binding: BluetoothInfoBinding,
        owner: LifecycleOwner,
        viewModel: LocationViewModel2
    ) {
        AppHelpers.bindViewModelText(binding.bluetoothInfoContainer, owner, viewModel as BluetoothStatusSource)
        // HRMS updates reach HrmsBinder, which writes the accuracy field, while full location
        // updates reach LocationBinder and then bindLocation.
        viewModel.getHrms().observe(owner, CallbackObserver(9,
            HrmsBinder(binding)
        ))
        viewModel.location.observe(owner, CallbackObserver(4,
            LocationBinder(binding, viewModel)
        ))
    }

    /** Wires the collapsible details panel and its header to the view model. */
    fun bindDetailsContainer(
        views: PositionInfoBinding,
        owner: LifecycleOwner,
        viewModel: LocationViewModel2
    ) {
        val container = views.detailsContainer
        val ctx = container.context
        val wm = ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val screenSize = Point().also { wm.defaultDisplay.getSize(it) }
        // Measuring at the display width with an unspecified height yields the container's full
        // content height. DetailsToggleHandler gets this as a fixed number, so content that later
        // grows or shrinks does not update it.
        container.measure(
            View.MeasureSpec.makeMeasureSpec(screenSize.x, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val expandedHeight = container.measuredHeight
        // Initial visibility follows the stored expanded state rather than the layout default.
        container.visibility = if (viewModel.isExpanded()) View.VISIBLE else View.GONE

        // Expanded events go to DetailsToggleHandler, HRMS to ChoiceDialogFragment and location to
        // DetailsBinder, all built on the same PositionInfoBinding.
        viewModel.getExpandedEvent()
            .observe(owner, CallbackObserver(2, DetailsToggleHandler(views, expandedHeight)))
        viewModel.getHrms().observe(owner, CallbackObserver(8,
            ChoiceDialogFragment(views)
        ))
        viewModel.location.observe(owner, CallbackObserver(3,
            DetailsBinder(views, viewModel)
        ))
        // Taps on the top panel go to DispatchClickListener together with the view model and the
        // container.
        views.topPanel.setOnClickListener(DispatchClickListener(viewModel, 1, container))
    }

    /**
     * Keeps no state of its own: callers supply the offset flag and unit type, so LocationBinder
     * and GnssLocationBinder can draw the same layout from different view models.
     */
    fun bindLocation(
        binding: BluetoothInfoBinding,
        location: LocationValues,
        offsetInUse: Boolean,
        unitType: UnitType
    ) {
        val context = binding.root.context
        binding.timestampLabel.text = context.getString(
            R.string.utc_time_s_label,
            timeFormat.format(location.gpsPosition.time)
        )

        binding.detailsCell1.latitudeLabel.text = context.getString(R.string.latitude_label)
        binding.detailsCell1.longitudeLabel.text = context.getString(R.string.longitude_label)
        // This generic header remains only for Altitude subtypes outside the three handled below,
        // because those branches overwrite it.
        binding.detailsCell1.ellipHeightLabel.text = context.getString(R.string.ellip_height_label)
        binding.detailsCell2.hrmsLabel.text = context.getString(R.string.h_rms_label)
        binding.detailsCell2.satsLabel.text = context.getString(R.string.sats_label)
        binding.detailsCell2.magDecLabel.text = context.getString(R.string.mag_dec_label)
        binding.detailsCell3.diffStatusLabel.text = context.getString(R.string.diff_status_label)
        binding.detailsCell3.diffAgeLabel.text = context.getString(R.string.diff_age_label)
        binding.detailsCell3.diffIdLabel.text = context.getString(R.string.diff_id_label)

        binding.detailsCell1.latitudeValue.text = GnssFormatUtils.formatFixed(location.latitude, 8)
        binding.detailsCell1.longitudeValue.text = GnssFormatUtils.formatFixed(location.longitude, 8)
        // Any UnitType other than METRIC shows feet, converted with metersToFeet and formatted at
        // 3 digits.
        binding.detailsCell1.altitudeValue.text = if (unitType == UnitType.METRIC) {
            context.getString(R.string.short_metric_unit_type_format).format(
                GnssFormatUtils.formatFixed(location.altitude.altitude, 3)
            )
        } else {
            context.getString(R.string.short_feet_unit_type_format).format(
                GnssFormatUtils.formatFixed(
                    GnssFormatUtils.metersToFeet(location.altitude.altitude),
                    3
                )
            )
        }
        // HRMS is rounded at scale 3 here but at scale 2 in HrmsBinder, which writes the accuracy
        // field of the same cell.
        binding.detailsCell2.hrmsValue.text = context.getString(R.string._s_m).format(
            GnssFormatUtils.roundHalfEven(location.gpsPosition.getHRMS(), 3)
        )
        binding.detailsCell2.satsValue.text = location.gpsPosition.satsUsed.toString()
        binding.detailsCell3.qualityValue.text =
            QualityStatusText.textFor(location.gpsPosition.qualityStatus, context)
        binding.detailsCell3.diffAgeValue.text = context.getString(R.string._s_sec).format(
            location.gpsPosition.differential.age.toString()
        )
        val stationId = location.gpsPosition.differential.stationId
        // Only a null id becomes the dash; an empty string is written as is.
        binding.detailsCell3.diffIdValue.text = stationId ?: context.getString(R.string.dash_label)
        binding.offsetInUseLabel.visibility = if (offsetInUse) View.VISIBLE else View.GONE

        // Each branch sets the geoid line's visibility because the binding is reused, and an
        // earlier orthometric message would otherwise remain.
        when (val altitudeApi = location.altitude) {
            is Altitude.Orthometric -> {
                binding.detailsCell1.ellipHeightLabel.text = context.getString(R.string.orthometric_height_header)
                binding.orthometricGeoidInfo.visibility = View.VISIBLE
                val modelName = altitudeApi.modelName
                // Null or blank model names, such as a lone space, show the red warning asking for
                // a model.
                if (modelName.isNullOrBlank()) {
                    binding.orthometricGeoidInfo.text = context.getString(R.string.warnings_select_orthometric_model)
                    binding.orthometricGeoidInfo.setTextColor(ContextCompat.getColor(context, R.color.red))
                } else {
                    binding.orthometricGeoidInfo.text = context.getString(R.string.in_use_template).format(
                        modelName, GnssFormatUtils.roundHalfEven(altitudeApi.offset, 4).toString()
                    )
                    binding.orthometricGeoidInfo.setTextColor(ContextCompat.getColor(context, R.color.light_blue))
                    binding.orthometricGeoidInfo.visibility = View.VISIBLE
                }
                // This must follow the model-name branch. With a model selected, a zero offset
                // replaces the in-use message with the invalid text in red.
                if (!modelName.isNullOrBlank() && altitudeApi.offset == 0.0) {
                    // Example: with a model named and an offset of exactly 0.0, the light-blue
                    // text set above is replaced by the red invalid text; an offset of 0.00001
                    // keeps the in-use text.
                    binding.orthometricGeoidInfo.text = context.getString(R.string.in_use_template).format(
                        modelName, context.getString(R.string.invalid)
                    )
                    binding.orthometricGeoidInfo.setTextColor(ContextCompat.getColor(context, R.color.red))
                    binding.orthometricGeoidInfo.visibility = View.VISIBLE
                }
            }
            is Altitude.Ellipsoidal -> {
                binding.detailsCell1.ellipHeightLabel.text = context.getString(R.string.ellipsoidal_height_header)
                binding.orthometricGeoidInfo.visibility = View.GONE
            }
            is Altitude.ReceiverMsl -> {
                binding.detailsCell1.ellipHeightLabel.text = context.getString(R.string.receiver_msl_height_header)
                binding.orthometricGeoidInfo.visibility = View.GONE
            }
            else -> binding.orthometricGeoidInfo.visibility = View.GONE
        }
    }

    /** Formatter for the location timestamp label. */
    @JvmField internal var timeFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }

    /** The same formatter, under the name the laser screens' observer reads. */
    @JvmField internal val dateFormat: SimpleDateFormat = timeFormat
}
