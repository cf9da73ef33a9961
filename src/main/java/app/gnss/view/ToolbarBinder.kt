/*
 * Connects the laser offset toolbar's views to its view model. Click listeners go on the exit and
 * settings actions, and each of four LiveData streams is passed to its own handler object.
 */
package app.gnss.view

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import app.ui.binding.ToolbarStatusBinding
import app.ui.indicator.SelectionFlasher
import offset.ToolbarViewModel

/** Wires the laser offset toolbar: exit and settings actions, battery, RX/TX and connection observers. */
object ToolbarBinder {
    /**
     * Each call adds new observers, and they are removed only when owner is destroyed.
     */
    fun bind(
        toolbar: ToolbarStatusBinding,
        activity: FragmentActivity,
        owner: LifecycleOwner,
        viewModel: ToolbarViewModel,
        fragment: Fragment
    ) {
        val flasher = SelectionFlasher()
        val battery = BatteryLevelUpdater(toolbar)
        val transfer = TxRxFocusHandlerAlt(toolbar, flasher)
        val close = ActivityCloseHandler(activity)
        val wizard = ConnectionWizardLauncher(activity)
        // The exit action is shown on every bind, whatever its visibility in the layout.
        toolbar.exitAction.visibility = View.VISIBLE
        toolbar.exitAction.setOnClickListener(ViewModelActivityClickListener(activity, viewModel, 1))
        toolbar.settingsAction.setOnClickListener(NavigateToSettingsClickListener(1, fragment))
        // The handlers are created once per bind and are called with each emitted value.
        viewModel.getReceiverConfig().observe(owner) { battery(it) }
        viewModel.transferStateView.observe(owner) { transfer(it) }
        viewModel.connected.observe(owner) { close(it) }
        viewModel.toolbarState.observe(owner) { wizard(it) }
    }
}
