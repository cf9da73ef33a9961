/*
 * Renders a TcpServerState into the TCP server rows of the settings view. The switch is checked
 * only when connected, and the hostname row shows the localhost address, a connecting message or a
 * disconnected message. The port row receives the state's port when connected or disconnected.
 * While connected, it first compares the port already shown with the new one and shows a snackbar
 * through MainActivity when they differ. Each row is found by its container id and then by the
 * actionDescription child they share.
 */
package app.settings.actions

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.tcpserver.TcpServerState
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.MainActivity
import com.belredor.eostoolspro.ui.settings.SettingsFragment
import com.google.android.material.switchmaterial.SwitchMaterial

class TcpServerStatusUpdater(
    private val view: View,
    private val settingsFragment: SettingsFragment
): (Any?) -> Unit {
    override fun invoke(state: Any?) {
        state as TcpServerState

        if (state is TcpServerState.Connected) {
            view
                .findViewById<LinearLayout>(R.id.tcpServerAction)
                .findViewById<SwitchMaterial>(R.id.tcpServerSwitch)
                .isChecked = true

            view
                .findViewById<View>(R.id.tcpServerHostname)
                .findViewById<TextView>(R.id.actionDescription)
                .text = settingsFragment.getString(R.string.localhost_ipNumber)

            // The shown port is read before it is overwritten below. Writing first would make the
            // comparison always match.
            val oldPort = view
                .findViewById<View>(R.id.tcpServerPort)
                .findViewById<TextView>(R.id.actionDescription)
                .text.toString()
            val newPort = "${state.port}"

            // For example, a shown "8080" with a new port 8081 triggers the snackbar, while empty
            // text on first display or the same port does not. The safe cast skips the snackbar
            // when the activity is not a MainActivity or the fragment is detached.
            if (oldPort.isNotEmpty() && oldPort != newPort) {
                (settingsFragment.activity as? MainActivity)?.let {
                    MainActivity.showSnackbar(
                        it,
                        view.context.getString(R.string.use_auto_gen_tcp_server_port_info_message),
                        0
                    )
                }
            }

            view
                .findViewById<View>(R.id.tcpServerPort)
                .findViewById<TextView>(R.id.actionDescription)
                .text = "${state.port}"

        } else if (state is TcpServerState.Connecting) {
            // The connecting state leaves the port row as it was.
            view
                .findViewById<LinearLayout>(R.id.tcpServerAction)
                .findViewById<SwitchMaterial>(R.id.tcpServerSwitch)
                .isChecked = false

            view
                .findViewById<View>(R.id.tcpServerHostname)
                .findViewById<TextView>(R.id.actionDescription)
                .text = view.context.getString(R.string.connecting_message)

        } else if (state is TcpServerState.Disconnected) {
            view
                .findViewById<LinearLayout>(R.id.tcpServerAction)
                .findViewById<SwitchMaterial>(R.id.tcpServerSwitch)
                .isChecked = false

            view
                .findViewById<View>(R.id.tcpServerHostname)
                .findViewById<TextView>(R.id.actionDescription)
                .text = view.context.getString(R.string.disconnected_message)

            view
                .findViewById<View>(R.id.tcpServerPort)
                .findViewById<TextView>(R.id.actionDescription)
                .text = "${state.port}"
        }
    }
}
