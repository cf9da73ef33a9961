package app.settings.actions

import app.helpers.showConfirmDialog
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.ui.settings.SettingsFragment

/**
 * Mirrors EsriInstallPrompt for SettingsFragment: a true flag shows a confirm dialog naming the
 * chosen app, and confirming runs EsriInstallAction2.
 */
class EsriInstallPrompt2(val fragment: SettingsFragment) : (Boolean) -> Unit {
    override fun invoke(showInstallPrompt: Boolean) {
        // takeIf turns a false flag into null, so a false flag and a missing activity both skip
        // the dialog.
        fragment.activity?.takeIf { showInstallPrompt }?.let {
            val appName = fragment.settingsViewModel.coordinateTypeLiveData.value?.label()
            val prompt = fragment.getString(R.string.do_you_want_to_install_esri).format(appName)
            val installLabel = fragment.getString(R.string.install_action)
            it.showConfirmDialog(prompt, installLabel, EsriInstallAction2(fragment))
        }
    }
}
