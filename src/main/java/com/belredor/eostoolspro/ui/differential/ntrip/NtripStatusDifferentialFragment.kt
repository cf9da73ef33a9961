/*
 * Shows the state of an NTRIP correction connection and lets the user drive it. Click listeners
 * for the exit icon, mount point button and connection switches are attached once the view exists,
 * and the start/stop panel turns each click into a view-model action chosen by the panel's current
 * state. Three view-model streams feed the screen: settings fill the labels and switches, a
 * disconnect request opens the static GGA dialog, and service-state changes enable or disable
 * controls and the progress bar. The network check is cancelled in onStop, and a chosen mount
 * point is written back through the manager's saveState.
 */
package com.belredor.eostoolspro.ui.differential.ntrip

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.Fragment
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.MainActivity
import com.belredor.model.differential.DifferentialServerType
import com.belredor.model.differential.DifferentialServiceState
import com.belredor.model.differential.MountPoint
import differential.state.DifferentialState
import com.google.android.material.button.MaterialButton
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.differential.ntrip.NetworkReconnectState
import app.differential.ntrip.NtripStatusClickListener
import app.differential.ntrip.NtripStatusViewModel
import app.gga.UseStaticGgaDialog
import app.helpers.AppHelpers
import app.ui.DifferentialConnectionView
import app.ui.DifferentialServiceView
import app.ui.handlers.ClickDispatcher
import listeners.IndexedClickListener

class NtripStatusDifferentialFragment : Fragment() {

    /**
     * Resolved through Koin on first access and scoped to this fragment.
     */
    val viewModel: NtripStatusViewModel by viewModel()

    /**
     * Built on first use, which is the bind call in onViewCreated, always for the NTRIP server
     * type.
     */
    private val connectionView by lazy {
        DifferentialConnectionView(DifferentialServerType.NTRIP)
    }

    private val serviceView = DifferentialServiceView()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_differential_ntrip_status, container, false)
    }

    override fun onStop() {
        super.onStop()
        // Paired with onStop so the network check does not keep running while the fragment is not
        // visible.
        viewModel.differentialManager.cancelNetworkCheck()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without an attached context nothing is wired, so the inflated layout stays inert.
        val fragmentContext = context ?: return

        // The listener receives this fragment and index 0.
        view.findViewById<ImageView>(R.id.ntripExitAction).setOnClickListener(
            NtripStatusClickListener(this, 0)
        )

        view.findViewById<MaterialButton>(R.id.mountpointButton).setOnClickListener(
            ClickDispatcher(9, this)
        )

        // Both optional controls are made visible; auto-start reports through index 6 and the
        // static GGA switch through NtripStatusClickListener index 1.
        connectionView.bind(
            childFragmentManager,
            view,
            autoStart = DifferentialConnectionView.ControlState(
                visible = true,
                clickListener = IndexedClickListener(6, this)
            ),
            useStaticGga = DifferentialConnectionView.ControlState(
                visible = true,
                clickListener = NtripStatusClickListener(this, 1)
            )
        )

        serviceView.bindView(
            view.findViewById(R.id.startStopPanel),
            object : DifferentialServiceView.StateListener {
                // The panel reports its current state, and the action taken is the one for leaving
                // that state; states not matched below do nothing.
                override fun onStateChanged(state: DifferentialServiceState) {
                    Log.d("NtripStatusDiff", "timerPanel clicked $state")

                    // execute the action based on current state
                    if (state is DifferentialServiceState.Disconnected) {
                        // connect returns false when it fails; the snackbar only appears if the
                        // host activity is a MainActivity.
                        if (!viewModel.connect(DifferentialServerType.NTRIP)) {
                            (activity as? MainActivity)?.showSnackbar(
                                fragmentContext.getString(R.string.failed_to_connect_to_server),
                            )
                        }
                    } else if (state == DifferentialServiceState.Connected) {
                        // In the Connected state a click does nothing but ask the user to wait.
                        AppHelpers.showToast(
                            fragmentContext,
                            fragmentContext.getString(R.string.wait_for_connection)
                        )
                    } else if (state == DifferentialServiceState.Connecting) {
                        // A toast is shown only when startCorrectionProcess returns false.
                        if (!viewModel.startCorrectionProcess()) {
                            AppHelpers.showToast(
                                fragmentContext,
                                fragmentContext.getString(R.string.wait_for_connection)
                            )
                        }
                    } else if (state == DifferentialServiceState.Searching) {
                        // Reading is stopped first, then the reconnect state is set to Stopped,
                        // undoing the Reconnecting value set when Searching is observed below.
                        viewModel.differentialManager.stopDataReading(1)
                        viewModel.differentialManager.networkReconnectStateMutable.value =
                            NetworkReconnectState.Stopped
                    } else if (state == DifferentialServiceState.Idle) {
                        // Clicking while Idle resets the connection.
                        viewModel.differentialManager.resetConnection()
                    }
                }
            }
        )

        // Assumes every emitted value is an NtripDifferentialState; any other subtype makes the
        // cast throw.
        viewModel.ntripSettingsLiveData.observe(viewLifecycleOwner) { differentialState ->
            val ntripState = differentialState as DifferentialState.NtripDifferentialState
            Log.d(
                "NtripStatusDiff",
                "ScreenContentData: $differentialState class: $this"
            )
            // Each missing field is shown as "Unknown" rather than left empty.
            val ip: String = ntripState.ip ?: "Unknown"
            val port: String = ntripState.port ?: "Unknown"
            val email: String = ntripState.login ?: "Unknown"

            // For example ip "x" with a null port gives "x : Unknown".
            val ipPortString = String.format("%s : %s", ip, port)
            view.findViewById<TextView>(R.id.ipPortLabel).text = ipPortString

            // A null login has already become "Unknown", which is not blank, so the label is
            // hidden only for an empty or whitespace login.
            if (email.isBlank()) {
                view.findViewById<TextView>(R.id.userEmailLabel).visibility = View.GONE
            } else {
                view.findViewById<TextView>(R.id.userEmailLabel).text = email
                view.findViewById<TextView>(R.id.userEmailLabel).visibility = View.VISIBLE
            }

            // A missing auto-start setting is treated as off.
            val autoStart = ntripState.autoStart ?: false
            connectionView.setAutoStartChecked(autoStart)

            // The switch is checked whenever any static GGA value is stored, whatever it holds; if
            // the connection view has no root view yet the update is skipped.
            val ggaEnabled = (ntripState.useStaticGga != null)
            connectionView.rootView
                ?.findViewById<SwitchCompat>(R.id.useStaticGgaSwitch)
                ?.isChecked = ggaEnabled

            // A null mount point leaves the button's current text unchanged.
            ntripState.mountpoint?.let {
                view.findViewById<MaterialButton>(R.id.mountpointButton).text = it
            }
        }

        viewModel.disconnectRequest.observe(viewLifecycleOwner) {
            // Each emission shows a new dialog in the child fragment manager.
            UseStaticGgaDialog().show(childFragmentManager, "UseStaticGGADialog")
        }

        viewModel.serviceState.observe(viewLifecycleOwner) { state ->
            Log.d("NtripStatusDiff", "differentialServiceState: $state")

            // The panel is redrawn on every state change with the elapsed time read at that
            // moment.
            serviceView.updateState(state, viewModel.differentialManager.getElapsedTime())

            // toggle UI elements based on current state
            if (state is DifferentialServiceState.Disconnected) {
                // Disconnected, Connected and Connecting all enable the mount point button, exit
                // icon and connection controls; of these only Connected shows the progress bar.
                view.findViewById<ContentLoadingProgressBar>(R.id.contentLoadingProgressBar).hide()
                view.findViewById<MaterialButton>(R.id.mountpointButton).isEnabled = true
                view.findViewById<ImageView>(R.id.ntripExitAction).isEnabled = true
                connectionView.setControlsClickable(true)
            } else if (state == DifferentialServiceState.Connected) {
                view.findViewById<ContentLoadingProgressBar>(R.id.contentLoadingProgressBar).show()
                view.findViewById<MaterialButton>(R.id.mountpointButton).isEnabled = true
                view.findViewById<ImageView>(R.id.ntripExitAction).isEnabled = true
                connectionView.setControlsClickable(true)
            } else if (state == DifferentialServiceState.Connecting) {
                view.findViewById<ContentLoadingProgressBar>(R.id.contentLoadingProgressBar).hide()
                view.findViewById<MaterialButton>(R.id.mountpointButton).isEnabled = true
                view.findViewById<ImageView>(R.id.ntripExitAction).isEnabled = true
                connectionView.setControlsClickable(true)
            } else if (state == DifferentialServiceState.Searching) {
                view.findViewById<ContentLoadingProgressBar>(R.id.contentLoadingProgressBar).hide()
                // Searching locks the mount point button, exit icon and connection switches while
                // a reconnect is attempted.
                view.findViewById<MaterialButton>(R.id.mountpointButton).isEnabled = false
                view.findViewById<ImageView>(R.id.ntripExitAction).isEnabled = false
                connectionView.setControlsClickable(false)
                // Marks a reconnect in progress; clicking the panel while Searching sets it back
                // to Stopped.
                viewModel.differentialManager.networkReconnectStateMutable.value =
                    NetworkReconnectState.Reconnecting
            } else if (state == DifferentialServiceState.Idle) {
                // Idle shows the progress bar and disables the mount point button and exit icon
                // but leaves the connection controls as they were.
                view.findViewById<ContentLoadingProgressBar>(R.id.contentLoadingProgressBar).show()
                view.findViewById<MaterialButton>(R.id.mountpointButton).isEnabled = false
                view.findViewById<ImageView>(R.id.ntripExitAction).isEnabled = false
            }
        }
    }

    /**
     * Stores the chosen mount point in the saved NTRIP state; nothing is saved without one.
     */
    fun selectMountPoint(mountPoint: MountPoint) {
        val state = viewModel.ntripSettingsLiveData.value as? DifferentialState.NtripDifferentialState ?: return
        // copy keeps every other saved setting and replaces only the mount point, stored by its
        // name.
        viewModel.differentialManager.saveState(DifferentialServerType.NTRIP, state.copy(mountpoint = mountPoint.name))
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
