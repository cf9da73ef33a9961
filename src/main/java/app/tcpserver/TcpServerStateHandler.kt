/*
 * Observer that shows one TcpServerState on the TCP servers screen, writing to the
 * autoGenTcpServer switch and the IP and port fields of the fragment's binding. Connected turns
 * the switch on and shows the device's local IP and the port. Connecting and Disconnected turn it
 * off and put a status message in the IP field. A null state changes nothing.
 */
package app.tcpserver

import app.helpers.AppHelpers
import app.ui.binding.TcpServerBinding

import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.MainActivity
import com.belredor.eostoolspro.ui.settings.tcpserver.TCPServersFragment

class TcpServerStateHandler(
    private val fragment: TCPServersFragment
) : (app.tcpserver.TcpServerState?) -> Unit {
    override fun invoke(state: app.tcpserver.TcpServerState?) {
        when (state) {
            is app.tcpserver.TcpServerState.Connected -> {
                // Throws ClassCastException if the binding is not a TcpServerBinding.
                val binding = fragment.binding as TcpServerBinding
                binding.autoGenTcpServerSwitch.isChecked = true
                val context = fragment.context
                // The shown IP comes from AppHelpers, not from state.ipAddress, and is null when
                // the fragment has no context.
                binding.autoGenTcpServerIpAddressTextView.text = if (context != null) AppHelpers.getLocalIpAddress(context) else null
                binding.autoGenTcpServerPortTextView.text = state.port.toString()
                val savedPort = binding.autoGenTcpServerPortTextView.text.toString()
                if (savedPort.isNotEmpty() && savedPort != state.port.toString()) {
                    val activity = fragment.activity as? MainActivity
                    if (activity != null) {
                        MainActivity.showSnackbar(activity, fragment.requireContext().getString(R.string.use_auto_gen_tcp_server_port_info_message), 0)
                    }
                }
            }
            is app.tcpserver.TcpServerState.Connecting -> {
                val binding = fragment.binding as TcpServerBinding
                binding.autoGenTcpServerSwitch.isChecked = false
                // requireContext throws if the fragment is detached, and the port text is left as
                // it was.
                binding.autoGenTcpServerIpAddressTextView.text = fragment.requireContext().getString(R.string.connecting_message)
            }
            is app.tcpserver.TcpServerState.Disconnected -> {
                val binding = fragment.binding as TcpServerBinding
                binding.autoGenTcpServerSwitch.isChecked = false
                binding.autoGenTcpServerIpAddressTextView.text = fragment.requireContext().getString(R.string.disconnected_message)
                // The port comes from the server settings read when the Disconnected state was
                // mapped.
                binding.autoGenTcpServerPortTextView.text = state.port.toString()
            }
            else -> {}
        }
    }
}
