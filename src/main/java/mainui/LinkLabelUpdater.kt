/*
 * Maps a reported link direction to its status-bar label and asks the SelectionFlasher to flash
 * it. RX flashes rbLabel, TX flashes txLabel, and null does nothing.
 */
package mainui

import app.ui.binding.ActivityBinding
import app.ui.indicator.SelectionFlasher

class LinkLabelUpdater(
    private val binding: ActivityBinding,
    private val labelUpdater: SelectionFlasher
) : (SelectionFlasher.Direction?) -> Unit {
    override fun invoke(value: SelectionFlasher.Direction?) {
        when (value) {
            SelectionFlasher.Direction.RX -> labelUpdater.flash(
                SelectionFlasher.Direction.RX,
                binding.content.statusBar.rbLabel
            )

            SelectionFlasher.Direction.TX -> labelUpdater.flash(
                SelectionFlasher.Direction.TX,
                binding.content.statusBar.txLabel
            )

            else -> {}
        }
    }

}
