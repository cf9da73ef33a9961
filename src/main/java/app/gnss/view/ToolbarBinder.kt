package app.gnss.view

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import app.ui.binding.ToolbarStatusBinding
import app.ui.indicator.SelectionFlasher
import offset.ToolbarViewModel

/** Wires the status toolbar of the laser offset step screens (the ToolbarStatusBinding variant). */
object ToolbarBinder {

    fun bind(
        toolbar: ToolbarStatusBinding,
        activity: FragmentActivity,
        owner: LifecycleOwner,
        viewModel: ToolbarViewModel,
        fragment: Fragment
    ) {
        toolbar.exitAction.visibility = View.VISIBLE
        toolbar.exitAction.setOnClickListener(ViewModelActivityClickListener(activity, viewModel, 0))
        toolbar.settingsAction.setOnClickListener(NavigateToSettingsClickListener(0, fragment))
        val battery = BatteryLevelUpdater(toolbar)
        viewModel.getReceiverConfig().observe(owner) { battery(it) }
        val transfer = TxRxFocusHandlerAlt(toolbar, SelectionFlasher())
        viewModel.transferStateView.observe(owner) { transfer(it) }
        val wizard = ConnectionWizardLauncher(activity)
        viewModel.toolbarState.observe(owner) { wizard(it) }
    }
}
