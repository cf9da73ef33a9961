/*
 * Maps a TcpServerState onto the statusLabel text: connected shows the on label, connecting shows
 * the connecting text, and disconnected shows the off label. Any other state leaves the label
 * unchanged.
 */
package app.settings.actions

import app.tcpserver.TcpServerState
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.settings.SettingHomeFragment

class StatusLabelUpdater(
    private val settingHomeFragment: SettingHomeFragment
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        p1 as TcpServerState

        if (p1 is TcpServerState.Connected) {
            binding.content.statusLabel.text = settingHomeFragment.getString(R.string.on_label)
        } else if (p1 is TcpServerState.Connecting) {
            binding.content.statusLabel.text = settingHomeFragment.getString(R.string.connecting)
        } else if (p1 is TcpServerState.Disconnected) {
            binding.content.statusLabel.text = settingHomeFragment.getString(R.string.off_label)
        }
    }

    /**
     * This must run only while the fragment's binding is set, because the non-null assertion
     * throws otherwise.
     */
    private val binding
        get() = settingHomeFragment.binding!!
}
