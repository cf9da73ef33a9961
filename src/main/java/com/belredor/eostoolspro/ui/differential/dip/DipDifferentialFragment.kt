/*
 * Screen for setting up a DIP differential connection from an IP address and port. Text edits are
 * copied into the view model's DIP state, and that state is echoed back into the fields and the
 * auto-start control. One start/stop panel either validates the fields and connects, or stops a
 * connection that is under way. The connection state observer then enables or locks the inputs,
 * toggles the progress bar and sets whether the controls can be clicked.
 */
package com.belredor.eostoolspro.ui.differential.dip

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.Fragment
import app.helpers.AppUtils
import app.gallenor.ClickActionListener
import app.ui.DifferentialConnectionView
import app.ui.DifferentialServiceView
import android.util.Log
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.differential.DifferentialInputDataWatcher
import app.differential.DifferentialViewModel
import com.belredor.model.differential.DifferentialServerType
import com.belredor.model.differential.DifferentialServiceState
import com.google.android.material.textfield.TextInputEditText
import differential.state.DifferentialState
import org.koin.androidx.viewmodel.ext.android.viewModel

class DipDifferentialFragment : Fragment() {
    val viewModel: DifferentialViewModel by viewModel()
    /**
     * Created lazily, on first use in onViewCreated, with the DIP server type.
     */
    private val controls by lazy { DifferentialConnectionView(DifferentialServerType.DIP) }
    private val startStopHandler = DifferentialServiceView()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_differential_dip_setup, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The watcher is tied to the view lifecycle, and each edit is matched against the two
        // fields so that only the ip or the port of the DIP state is replaced through copy.
        DifferentialInputDataWatcher(viewLifecycleOwner.lifecycle) { editText, text ->
            when (editText) {
                view.findViewById<TextInputEditText>(R.id.ipAddress) -> viewModel.setDipState { it.copy(ip = text) }
                view.findViewById<TextInputEditText>(R.id.port) -> viewModel.setDipState { it.copy(port = text) }
            }
        }.setEditTexts(
            listOf(
                view.findViewById<TextInputEditText>(R.id.ipAddress),
                view.findViewById<TextInputEditText>(R.id.port)
            )
        )
        // The first control state is enabled with a click listener. The second is disabled and has
        // no listener.
        controls.bind(
            childFragmentManager,
            view,
            DifferentialConnectionView.ControlState(
                true,
                ClickActionListener(7, this)
            ),
            DifferentialConnectionView.ControlState(
                false,
                null
            )
        )
        startStopHandler.bindView(
            view.findViewById(R.id.startStopPanel),
            object : DifferentialServiceView.StateListener {
                // The callback receives the current service state, so a panel tap means connect
                // when disconnected and stop otherwise.
                override fun onStateChanged(state: DifferentialServiceState) {
                    when (state) {
                        is DifferentialServiceState.Disconnected -> {
                            val ip = view.findViewById<TextInputEditText>(R.id.ipAddress)?.text?.toString() ?: ""
                            val port = view.findViewById<TextInputEditText>(R.id.port)?.text?.toString() ?: ""

                            // Any blank field gets a required-field error and blocks the connect.
                            // When both are blank, both fields are marked.
                            if (ip.isBlank() || port.isBlank()) {
                                if (ip.isBlank()) {
                                    view.findViewById<TextInputEditText>(R.id.ipAddress)?.error = getString(R.string.this_field_is_required)
                                }
                                if (port.isBlank()) {
                                    view.findViewById<TextInputEditText>(R.id.port)?.error = getString(R.string.this_field_is_required)
                                }
                            } else {
                                // The trimmed-free field text is passed under the keys "ipAddress"
                                // and "port" with the final flag set to false.
                                viewModel.connect(
                                    DifferentialServerType.DIP,
                                    Bundle().apply {
                                        putString("ipAddress", ip)
                                        putString("port", port)
                                    },
                                    false
                                )
                            }
                        }

                        // A tap while connected, connecting or searching stops the differential
                        // with the same argument in each case.
                        DifferentialServiceState.Connected -> {
                            viewModel.connection.stopDifferential(1)
                        }

                        DifferentialServiceState.Connecting,
                        DifferentialServiceState.Searching -> {
                            viewModel.connection.stopDifferential(1)
                        }

                        else -> {}
                    }
                }
            }
        )

        // The start/stop panel is updated before the inputs, using both the state and the
        // connection's last update.
        viewModel.connection.state.observe(viewLifecycleOwner) { state ->
            Log.d("DipSetupDiffFragment", "DifferentialServiceState $state")
            startStopHandler.updateState(state, viewModel.connection.getLastUpdate())

            when (state) {
                is DifferentialServiceState.Disconnected -> {
                    view.findViewById<ContentLoadingProgressBar>(R.id.contentLoadingProgressBar).hide()
                    view.findViewById<TextInputEditText>(R.id.ipAddress).isEnabled = true
                    view.findViewById<TextInputEditText>(R.id.port).isEnabled = true
                    // Once disconnected, the fields can be edited again and the controls can be
                    // clicked.
                    controls.setControlsClickable(true)
                }

                // While connected the inputs stay locked, the progress bar is shown and the
                // controls cannot be clicked.
                DifferentialServiceState.Connected -> {
                    view.findViewById<TextInputEditText>(R.id.ipAddress).isEnabled = false
                    view.findViewById<TextInputEditText>(R.id.port).isEnabled = false
                    view.findViewById<ContentLoadingProgressBar>(R.id.contentLoadingProgressBar).show()
                    controls.setControlsClickable(false)
                }

                // While connecting or searching the inputs are locked, but the progress bar is
                // hidden and the controls can still be clicked.
                DifferentialServiceState.Connecting,
                DifferentialServiceState.Searching -> {
                    view.findViewById<ContentLoadingProgressBar>(R.id.contentLoadingProgressBar).hide()
                    view.findViewById<TextInputEditText>(R.id.ipAddress).isEnabled = false
                    view.findViewById<TextInputEditText>(R.id.port).isEnabled = false
                    controls.setControlsClickable(true)
                }

                else -> {}
            }
        }
        // This observer requires the view model's diffState to hold a DipDifferentialState, and
        // any other type makes the cast throw. A null ip or port is shown as an empty field, and a
        // null autoStart counts as unchecked.
        viewModel.diffState.observe(viewLifecycleOwner) { state ->
            state as DifferentialState.DipDifferentialState
            AppUtils.setTextSafely(view.findViewById<TextInputEditText>(R.id.ipAddress), state.ip ?: "")
            AppUtils.setTextSafely(view.findViewById<TextInputEditText>(R.id.port), state.port ?: "")
            controls.setAutoStartChecked(state.autoStart ?: false)
        }
    }
}
