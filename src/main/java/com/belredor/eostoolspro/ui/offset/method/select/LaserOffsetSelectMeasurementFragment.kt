/*
 * Sets up the screen where the user picks a laser offset measurement method. onViewCreated wires
 * the toolbar actions and status observers, binds the optional info panels to the view model,
 * attaches click listeners to the three method buttons and watches the laser height check. Each
 * warning state from that check opens an AntennaHeightDialog whose title depends on which height
 * is missing. The fragment also registers itself as an observer of its own lifecycle when it is
 * constructed. On ON_DESTROY it refreshes the view model and removes the Bluetooth, device and
 * NMEA listeners from the view model's traversal settings manager.
 */
package com.belredor.eostoolspro.ui.offset.method.select

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import app.gallenor.ClickActionListener as WizardClickListener
import com.belredor.core.ui.BaseFragment
import com.belredor.eostoolspro.R
import databinding.FragmentOffsetSelectMeasurementMethodNewBinding
import app.gnss.view.BatteryLevelUpdaterAlt
import app.gnss.view.ConnectionWizardLauncherAlt
import app.gnss.view.FragmentCloseHandler
import app.gnss.view.NavigateToSettingsClickListener
import app.gnss.view.TxRxFocusHandler
import app.gnss.view.ViewModelActivityClickListener
import app.gnss.view.bindDetailsContainer as bind
import app.gnss.view.bindLifecycle
import app.ui.handlers.ClickActionListener
import app.ui.handlers.ClickDispatcher
import helpers.bindText
import app.ui.indicator.SelectionFlasher
import app.offset.DismissClickListener
import app.offset.LaserDistanceViewModel
import app.offset.LaserHeightAvailability
import app.offset.OpenSettingsClickListener
import offset.AntennaHeightDialog
import offset.ToolbarViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class LaserOffsetSelectMeasurementFragment :
    BaseFragment<FragmentOffsetSelectMeasurementMethodNewBinding>(), LifecycleEventObserver {

    /**
     * Koin resolves this lazily. The same instance is also used as the ToolbarViewModel, so the
     * toolbar observers and the info panels read one object.
     */
    val viewModel: LaserDistanceViewModel by viewModel()

    init {
        // Registering in init observes the fragment's own lifecycle, not the view lifecycle.
        // Cleanup in onStateChanged therefore runs once, when the fragment itself is destroyed,
        // rather than each time its view is torn down.
        lifecycle.addObserver(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding as FragmentOffsetSelectMeasurementMethodNewBinding) {
            // Toolbar: exit and settings actions plus the status observers
            val activity = requireActivity()
            // Observers tied to viewLifecycleOwner are dropped when the view is destroyed. A
            // recreated view then registers fresh ones without stacking duplicates on the old
            // owner.
            val owner = viewLifecycleOwner
            val toolbarViewModel: ToolbarViewModel = viewModel
            val flasher = SelectionFlasher()
            toolbar.exitAction.visibility = View.VISIBLE
            toolbar.exitAction.setOnClickListener(ViewModelActivityClickListener(activity, toolbarViewModel, 1))
            toolbar.settingsAction.setOnClickListener(
                NavigateToSettingsClickListener(1, this@LaserOffsetSelectMeasurementFragment)
            )
            toolbarViewModel.batteryState.observe(owner, BatteryLevelUpdaterAlt(toolbar)::invoke)
            toolbarViewModel.dataActivity.observe(owner, TxRxFocusHandler(toolbar, flasher)::invoke)
            toolbarViewModel.exitEvent.observe(owner, FragmentCloseHandler(activity)::invoke)
            toolbarViewModel.connectionEvent.observe(owner, ConnectionWizardLauncherAlt(activity)::invoke)

            // These containers are nullable in the generated binding, which happens when a view is
            // missing from some layout variant. The safe calls skip binding where the view does
            // not exist.
            infoPanel?.bind(viewLifecycleOwner, viewModel)
            bluetoothInfoContainer?.bindText(viewLifecycleOwner, viewModel)
            detailsInfo?.bindLifecycle(viewLifecycleOwner, viewModel)

            rangeBacksightOffsetMethodAction.setOnClickListener(
                ClickActionListener(13, this@LaserOffsetSelectMeasurementFragment)
            )
            rangeRangeIntersectOffsetMethodAction.setOnClickListener(
                ClickDispatcher(14, this@LaserOffsetSelectMeasurementFragment)
            )
            standardOffsetMethodAction.setOnClickListener(
                WizardClickListener(14, this@LaserOffsetSelectMeasurementFragment)
            )
            // Observed on the view lifecycle, so the dialog logic below runs only while the view
            // exists.
            viewModel.laserHeightCheck.showWarning.observe(viewLifecycleOwner, ::onWarningStateChanged)
        }
    }

    /**
     * The three handled states share the same dialog setup and differ only in the title string
     * resource. Any other state shows no dialog.
     */
    private fun onWarningStateChanged(state: LaserHeightAvailability) {
        when (state) {
            LaserHeightAvailability.LaserDeviceHeightNotAvailable -> {
                val dialog = AntennaHeightDialog()
                // The same tag is used for all three states, so they cannot be told apart by tag
                // in the fragment manager.
                dialog.show(parentFragmentManager, "LaserOffsetSelectMeasurementFragment")
                dialog.setTitle(getString(R.string.laser_height_warning_not_found_label))
                dialog.closeAction = DismissClickListener(dialog)
                dialog.gotoSettings = OpenSettingsClickListener(this, dialog)
            }
            LaserHeightAvailability.LaserGnssHeightNotAvailable -> {
                val dialog = AntennaHeightDialog()
                dialog.show(parentFragmentManager, "LaserOffsetSelectMeasurementFragment")
                dialog.setTitle(getString(R.string.laser_height_found_label))
                dialog.closeAction = DismissClickListener(dialog)
                dialog.gotoSettings = OpenSettingsClickListener(this, dialog)
            }
            LaserHeightAvailability.LaserDeviceHeightLaserGnssHeightNotAvailable -> {
                val dialog = AntennaHeightDialog()
                dialog.show(parentFragmentManager, "LaserOffsetSelectMeasurementFragment")
                dialog.setTitle(getString(R.string.laser_antenna_height_found_label))
                dialog.closeAction = DismissClickListener(dialog)
                dialog.gotoSettings = OpenSettingsClickListener(this, dialog)
            }
            else -> {
                // no dialog for the remaining state
            }
        }
    }

    /**
     * Only ON_DESTROY is acted on, and every other event is ignored.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_DESTROY -> {
                // Refresh runs first, then the three unregister calls detach the Bluetooth state,
                // device state and NMEA listeners from the settings manager that the view model
                // holds.
                viewModel.refresh()
                viewModel.traversalSettingsManager.unregisterOnBluetoothStateChangeListener()
                viewModel.traversalSettingsManager.unregisterOnDeviceStateChangeListener()
                viewModel.traversalSettingsManager.unregisterOnNmeaChangeListener()
            }
            else -> {
                // other lifecycle events are ignored
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): FragmentOffsetSelectMeasurementMethodNewBinding {
        // attachToParent is false because the fragment manager adds the returned root view to the
        // container itself.
        return FragmentOffsetSelectMeasurementMethodNewBinding.inflate(inflater, parent, false)
    }

    companion object {
        const val defaultIndex = 0
    }
}
