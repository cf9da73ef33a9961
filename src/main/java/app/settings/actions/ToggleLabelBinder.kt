/*
 * Drives the connection and correction status texts from a connection flag. While connected, it
 * keeps one observer on the corrections live data that feeds CorrectionStatusBinder, and stores a
 * function that removes that observer. On disconnect it runs that function and shows the
 * upper-case off label in both texts.
 */
package app.settings.actions

import androidx.lifecycle.Observer
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.settings.SettingHomeFragment

class ToggleLabelBinder(private val fragment: SettingHomeFragment) :
    (Boolean) -> Unit {
    /**
     * Removes the observer this binder registered on the corrections live data; null when none is
     * registered.
     */
    private var stopCorrections: (() -> Unit)? = null

    override fun invoke(isConnected: Boolean) {
        if (isConnected) {
            SettingHomeFragment.getBinding(fragment).content.connectionStatusText.text =
                fragment.getString(R.string.on_label).uppercase()
            // The earlier observer is removed first, so repeated true values leave only one
            // observer registered.
            stopCorrections?.invoke()
            val correctionsLiveData = fragment.homeViewModel.zalbeLorManager.correctionsLiveDataPublic
            val correctionObserver = Observer(CorrectionStatusBinder(fragment))
            correctionsLiveData.observe(
                fragment.viewLifecycleOwner,
                correctionObserver
            )
            // Captures this exact live data and observer, so a later removal targets the ones
            // registered here.
            stopCorrections = { correctionsLiveData.removeObserver(correctionObserver) }
        } else {
            // Calling the removal and then clearing it means a second false in a row does nothing.
            stopCorrections?.invoke()
            stopCorrections = null
            SettingHomeFragment.getBinding(fragment).content.connectionStatusText.text =
                fragment.getString(R.string.off_label).uppercase()
            SettingHomeFragment.getBinding(fragment).content.correctionStatusText.text =
                fragment.getString(R.string.off_label).uppercase()
        }
    }
}
