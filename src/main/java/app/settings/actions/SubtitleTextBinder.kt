package app.settings.actions

import com.belredor.eostoolspro.ui.settings.SettingHomeFragment

/**
 * Writes the current altitude reference followed by " - " and the given text into the altitude
 * description. A null reference shows as "null".
 */
class SubtitleTextBinder(val fragment: SettingHomeFragment) : (String) -> Unit {
    override fun invoke(appText: String) {
        val b = fragment.binding
        b.content.altitudeDescription.text = "${fragment.homeViewModel.altitudeManager.referenceType.value} - $appText"
    }
}
