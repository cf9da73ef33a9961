/*
 * Maps each raw-data TCP server state onto the settings screen, covering the switch in the server
 * row and the description texts of the hostname and port rows. Disconnected unchecks the switch
 * and shows the disconnected message and the port. Connecting unchecks it and shows the connecting
 * message. Connected checks it and shows the localhost address and the port. A null state, or any
 * other state, leaves the views as they are.
 */
package app.settings.actions

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.MainActivity
import com.belredor.eostoolspro.ui.settings.SettingsFragment
import com.google.android.material.switchmaterial.SwitchMaterial
import app.tcpserver.TcpServerState

class RawDataTcpServerBinder(
    private val view: View,
    private val fragment: SettingsFragment
) : (TcpServerState?) -> Unit {
    override fun invoke(state: TcpServerState?) {
        when (state) {

            is TcpServerState.Disconnected -> {
                view.findViewById<LinearLayout>(R.id.rawDataTcpServerAction)
                    .findViewById<SwitchMaterial>(R.id.rawDataTcpServerSwitch).isChecked =
                    false
                view.findViewById<View>(R.id.rawDataTcpServerHostname)
                    .findViewById<TextView>(R.id.actionDescription).text =
                    view.context.getString(R.string.disconnected_message)
                view.findViewById<View>(R.id.rawDataTcpServerPort)
                    .findViewById<TextView>(R.id.actionDescription).text =
                    state.port.toString()
            }

            is TcpServerState.Connecting -> {
                // The port text is not touched while connecting, so it keeps the value written by
                // the last Disconnected or Connected state.
                view.findViewById<LinearLayout>(R.id.rawDataTcpServerAction)
                    .findViewById<SwitchMaterial>(R.id.rawDataTcpServerSwitch).isChecked =
                    false
                view.findViewById<View>(R.id.rawDataTcpServerHostname)
                    .findViewById<TextView>(R.id.actionDescription).text =
                    view.context.getString(R.string.connecting_message)
            }

            is TcpServerState.Connected -> {
                view.findViewById<LinearLayout>(R.id.rawDataTcpServerAction)
                    .findViewById<SwitchMaterial>(R.id.rawDataTcpServerSwitch).isChecked =
                    true
                view.findViewById<View>(R.id.rawDataTcpServerHostname)
                    .findViewById<TextView>(R.id.actionDescription).text =
                    fragment.getString(R.string.localhost_ipNumber)

                // The port text is read before it is overwritten; despite the variable's name, it
                // holds the port shown before, not a host.
                val previousHostname = view.findViewById<View>(R.id.rawDataTcpServerPort)
                    .findViewById<TextView>(R.id.actionDescription).text.toString()
                val currentHostname = state.port.toString()

                // The info snackbar appears only when a port was already shown and differs from
                // the new one. For example, old text 8080 and new port 8081 shows it, while empty
                // text on first display shows nothing.
                if (previousHostname.isNotEmpty() && previousHostname != currentHostname) {
                    // With a null activity or a host that is not a MainActivity, no snackbar is
                    // shown.
                    fragment.activity.let {
                        if (it is MainActivity) MainActivity.showSnackbar(
                            it,
                            view.context.getString(R.string.use_auto_gen_tcp_server_port_info_message),
                            0
                        )

                    }
                }

                // The port is written last so that the comparison above still sees the old value.
                view.findViewById<View>(R.id.rawDataTcpServerPort)
                    .findViewById<TextView>(R.id.actionDescription).text =
                    state.port.toString()
            }

            else -> {

            }
        }
    }
}
