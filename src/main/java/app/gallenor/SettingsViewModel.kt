/*
 * Wraps a location.SettingsViewModel in an androidx ViewModel and exposes it as settingsManager.
 */
package app.gallenor

import androidx.lifecycle.ViewModel

class SettingsViewModel(val settingsManager: location.SettingsViewModel) : ViewModel() {

}
