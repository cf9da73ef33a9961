/*
 * Shows a settings screen for two TCP servers, one under the NMEA labels and one under the raw
 * data labels, driven by a view model injected through Koin. In onViewCreated, observers pass the
 * view model's server state, binary server state and command result LiveData to handler objects
 * built on this fragment, and click listeners are set on the switch and port rows. Port values
 * come back through the dialog callbacks, where createFilters and onValueConfirmed share the
 * action codes 1 and 5.
 */
package com.belredor.eostoolspro.ui.settings.tcpserver

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.TcpServerBinding
import com.belredor.core.ui.BaseFragment
import app.dialog3.TcpPortDialog
import app.dialog3.InputValueDialog
import app.featureflags.FeatureFlag
import filters.NumericInputFilter
import app.ui.handlers.ClickActionListener
import app.ui.handlers.ClickDispatcher
import app.settings.actions.LiveDataObserverAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.tcpserver.BinaryServerStateHandler
import app.tcpserver.CommandResultHandler
import app.tcpserver.TcpServerClickListener
import app.tcpserver.TcpServerStateHandler
import app.tcpserver.TcpServersViewModel

class TCPServersFragment : BaseFragment<TcpServerBinding>(), TcpPortDialog.PortDialogCallback, InputValueDialog.InputValueCallback {

    /**
     * Koin resolves this lazily on first access and scopes it to this fragment.
     */
    val viewModel: TcpServersViewModel by viewModel()

    companion object {
        const val DEFAULT_MODE = 0
    }

    /**
     * Only actions 1 and 5 get the numeric filter. Any other action gets an empty array, so its
     * input is unfiltered.
     */
    override fun createFilters(action: Int): Array<InputFilter> {
        return when (action) {
            1 -> arrayOf(NumericInputFilter())
            5 -> arrayOf(NumericInputFilter())
            else -> arrayOf()
        }
    }

    /**
     * Only the text of bound views changes here, and actions other than 1 or 5 are ignored. For
     * example, confirming "8080" with action 5 sets the raw data port label's text to 8080.
     */
    override fun onValueConfirmed(value: String, action: Int) {
        when (action) {
            // NMEA server port
            1 -> {
                binding.tcpServersFragmentNmeaTvPort.text = value
            }

            // Raw data server port
            5 -> {
                binding.tcpServersFragmentTvRawDataPortLabel.text = value
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed and a
        // re-created view registers afresh.
        viewModel.tcpServerState.observe(
            viewLifecycleOwner,
            LiveDataObserverAdapter(19, TcpServerStateHandler(this))
        )

        binding.tcpServersFragmentNmeaContainerSwitchTcpServerAction.setOnClickListener(
            TcpServerClickListener(this, 1)
        )

        binding.tcpServersFragmentNmeaContainerPortAction.setOnClickListener(
            ClickDispatcher(22, this)
        )
        // Hide the raw data server section unless the RAW_DATA flag is set.
        if (!viewModel.featureManager.isEnabled(FeatureFlag.RAW_DATA)) {
            // The container and its heading are hidden together. When the flag is on, both keep
            // the visibility set in the layout.
            binding.cslFragmentTcpServersRawDataContainer.visibility = View.GONE
            binding.tcpServersFragmentTvRawDataLabel.visibility = View.GONE
        }


        viewModel.tcpServerBinaryState.observe(
            viewLifecycleOwner,
            LiveDataObserverAdapter(13, BinaryServerStateHandler(this))
        )

        binding.cslFragmentTcpServersRawDataContainerSwitchTcpServerAction.setOnClickListener(
            ClickActionListener(26, this)
        )

        binding.tcpServersFragmentRawDataContainerPortAction.setOnClickListener(
            TcpServerClickListener(this, 0)
        )

        viewModel.sendingResult.observe(
            viewLifecycleOwner,
            LiveDataObserverAdapter(14, CommandResultHandler(this))
        )
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): TcpServerBinding {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return TcpServerBinding.inflate(inflater, container, false)
    }


}
