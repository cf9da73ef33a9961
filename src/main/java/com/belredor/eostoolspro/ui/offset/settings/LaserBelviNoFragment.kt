/*
 * Settings screen for a laser offset setup that connects its view binding to LaserBelviNoViewModel
 * and to stored app preferences. onViewCreated first builds a SelectItemDialog2 whose selection
 * callback routes each pick to the view model. It then sets up the toolbar and observes two
 * connection LiveData values to show device names. It fills the declination, antenna height and
 * laser height fields from stored values, and attaches watchers that write later edits back.
 * callbacks is assigned at the start of onViewCreated, so it is set before any listener registered
 * later in that method can run.
 */
package com.belredor.eostoolspro.ui.offset.settings

import android.hardware.GeomagneticField
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.MutableLiveData
import androidx.viewbinding.ViewBinding
import app.ui.binding.LaserBelviNoBinding
import app.gallenor.ClickActionListener as WizardClickListener
import com.belredor.core.ui.BaseFragment
import com.belredor.eostoolspro.R
import com.belredor.model.settings.MagneticDeclinationType
import com.belredor.model.settings.UnitType
import ntrip.ConnectionState
import app.core.ServiceRegistry
import app.dialog3.SelectItemDialog2
import app.gnss.model.GnssFormatUtils
import gnssview.bind
import app.ui.handlers.ClickActionListener
import app.helpers.AppUtils
import app.belvino.LaserBelviNoViewModel
import app.belvino.MagneticDeclinationTypeHandler
import app.belvino.MagneticDeclinationValueHandler
import app.belvino.BelviNoClickListener
import app.belvino.UnitTypeHandler
import app.belvino.ValueTextWatcher
import org.koin.androidx.viewmodel.ext.android.viewModel

class LaserBelviNoFragment : BaseFragment<LaserBelviNoBinding>() {

    val viewModel: LaserBelviNoViewModel by viewModel()
    /**
     * Set only in onViewCreated; reading it or dialog before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var callbacks: SelectItemDialog2
    val vm get() = viewModel
    val dialog get() = callbacks

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Create and register the callbacks of SelectItemDialog2.
        val selectItemDialog2 = SelectItemDialog2().also {
            // The callback receives the dialog type and the chosen row as untyped values cast to
            // Number. The row is used directly as an enum ordinal, so an index outside the enum's
            // range throws. For example, type 0 with row 1 sets UnitType.values()[1].
            it.selectionListener = { arg1, arg2 ->
                val dialogType = (arg1 as Number).toInt()
                val selectedIndex = (arg2 as Number).toInt()

                // Check which type of dialog was opened.
                when (dialogType) {
                    // Unit of measurement dialog.
                    0 -> viewModel.setAltitudeUnits(UnitType.values()[selectedIndex])
                    // Declination dialog.
                    1 -> {
                        val type = MagneticDeclinationType.values()[selectedIndex]
                        viewModel.setDeclinationType(type)
                        // With GNSS selected, the declination is computed from the current location
                        // and shown in the declination number field.
                        if (type == MagneticDeclinationType.GNSS) {
                            // GeomagneticField takes latitude and longitude in degrees, altitude
                            // and the current time in milliseconds, and reports declination in
                            // degrees with east positive.
                            val values = viewModel.gnssLocation5.lastLocation()
                            val field = GeomagneticField(
                                values.latitude.toFloat(),
                                values.longitude.toFloat(),
                                values.altitude.value().toFloat(),
                                System.currentTimeMillis()
                            )
                            val declination = GnssFormatUtils.formatFixed(field.declination, 2)
                            // The declination watcher is already attached when a selection
                            // arrives, so this setText also fires it and passes the new value on
                            // as an edit.
                            binding.container.etSettingsMagneticDeclinationValueContent.setText(
                                declination.toString()
                            )
                        }
                    }
                }
            }
        }
        callbacks = selectItemDialog2

        // Toolbar title and back navigation.
        val toolbar = binding.toolbar
        val title: String? = getString(R.string.settings_label)
        val onBack = { AppUtils.navigateBack(this@LaserBelviNoFragment) }
        if (title != null) {
            toolbar.title = title
        }
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow_blue)
        toolbar.setNavigationOnClickListener { onBack() }

        // detailsInfo is nullable in the binding, so the bind step runs only when the inflated
        // layout contains that view.
        binding.detailsInfo?.let {
            it.bind(viewLifecycleOwner, viewModel)
        }

        // Accessory and receiver device names.
        val truPulseData = viewModel.truPulseData
        truPulseData.observe(viewLifecycleOwner) {
            // A label is shown only for an OffsetMeasurementValue state; any other state falls
            // back to the disconnected text. If the fragment is detached, context is null and the
            // text becomes null.
            val name = if (it is ConnectionState.OffsetMeasurementValue) it.label else null
            binding.container.tvAccessoryBtDeviceName.text =
                name ?: context?.getString(R.string.disconnected_message)
        }

        val readingData = viewModel.readingData
        readingData.observe(viewLifecycleOwner) {
            val name = if (it is ConnectionState.OffsetMeasurementValue) it.label else null
            binding.container.tvReceiverBtDeviceName.text =
                name ?: context?.getString(R.string.disconnected_message)
        }

        // Unit of measurement settings setting.
        binding.container.tvsSettingsUnitOfMeasurement.setOnClickListener(ClickActionListener(15, this))
        val unitOfMeasurementData = viewModel.offsetUnit
        // The handler holds the fragment and reacts to each new unit value delivered while the
        // view lifecycle is active.
        unitOfMeasurementData.observe(viewLifecycleOwner, Observer(UnitTypeHandler(this)))

        // Magnetic declination settings setting.
        binding.container.tvSettingsMagneticDeclinationValueConent.setOnClickListener(
            BelviNoClickListener(this, 1)
        )
        val offsetData = viewModel.offsetValue
        offsetData.observe(viewLifecycleOwner, Observer(MagneticDeclinationTypeHandler(this)))
        val degreeInput = binding.container.etSettingsMagneticDeclinationValueContent
        MagneticDeclinationValueHandler(this).also {
            val pref = ServiceRegistry.getAppPreferences(
                viewModel.laserBelviNoManager.settingsViewModel.offsetPreferences.context
            )
            // Reads the stored declination, with 0.0 when nothing is saved. The text is set before
            // the watcher is added, so filling the field does not write the value straight back.
            val defVal = pref.getFloat("key.magnetic_declination", 0.0f)
            degreeInput.setText(defVal.toString())
            degreeInput.addTextChangedListener(ValueTextWatcher(degreeInput, it))
        }

        // Antenna height.
        val gnssAntennaHeightInput = binding.container.etSettingsGnssAntennaHeightContent
        val currentHeight = viewModel.laserBelviNoManager.antennaHeight
        // Filled before its watcher is attached for the same reason as the declination field;
        // edits are passed on as Float.
        gnssAntennaHeightInput.setText(currentHeight.toString())
        gnssAntennaHeightInput.addTextChangedListener(
            ValueTextWatcher(gnssAntennaHeightInput) {
                viewModel.laserBelviNoManager.setAntennaHeightValue((it as Number).toFloat())
            }
        )
        // Laser height.
        val laserHeightInput = binding.container.etSettingsLaserDeviceHeightContent
        // Same pattern as the antenna height, writing to the laser height setter instead.
        val current = viewModel.laserBelviNoManager.laserAntennaHeight
        laserHeightInput.setText(current.toString())
        laserHeightInput.addTextChangedListener(
            ValueTextWatcher(laserHeightInput) {
                viewModel.laserBelviNoManager.setLaserAntennaHeightValue((it as Number).toFloat())
            }
        )

        // Accessory Auto connecting.
        val data = viewModel.loadingState ?: MutableLiveData<Boolean>().also {
            // Created only when the view model has none yet and then stored there. A recreated
            // view reuses the existing LiveData, and the auto_start_laser preference, defaulting
            // to false, is read only on that first creation.
            viewModel.loadingState = it
            val present = viewModel.laserBelviNoManager
                .settingsViewModel.settingsPreferences
            val pref = ServiceRegistry.getAppPreferences(present.context)
            val defValue = pref.getBoolean("auto_start_laser", false)
            it.value = defValue
        }
        data.observe(viewLifecycleOwner) { isAutoStartGnss ->
            binding.container.switchSettingsAutoConnectLaser.isChecked = isAutoStartGnss
        }
        // The switch's checked state comes only from the observer above; the click is handed to
        // the listener with action code 16, while the unit row uses code 15.
        binding.container.switchSettingsAutoConnectLaser.setOnClickListener(WizardClickListener(16, this))

        // BelviNoClickListener takes 0 for the add-device row and 1 for the declination row.
        binding.container.tvAccessoryAddDeviceName.setOnClickListener(BelviNoClickListener(this, 0))
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): LaserBelviNoBinding {
        // attachToParent is false because the fragment framework adds the returned root view to
        // the container itself.
        return LaserBelviNoBinding.inflate(inflater, container, false)
    }

    companion object {
        const val UNSET_INDEX = 0
    }

}
