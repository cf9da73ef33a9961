package app.gallenor

import androidx.lifecycle.ViewModel
import app.settings.SettingsManager

/**
 * Keeps the SettingsManager in a ViewModel so it survives configuration changes.
 */
class SettingsViewModel(val settingsManager: SettingsManager) : ViewModel() {

}
