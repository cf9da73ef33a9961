/*
 * Fills the subscription and end date rows from a parsed Position. An enabled subscription shows
 * its type label, plus either the lifetime label or the stored end date. A disabled one shows the
 * subscribe prompt and the not-available label.
 */
package app.settings.actions

import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.parser.Position
import com.belredor.eostoolspro.parser.jk.AtlasSubscriptionType
import com.belredor.eostoolspro.ui.settings.SettingHomeFragment

class AtlasSubscriptionBinder(val fragment: SettingHomeFragment) : (Position) -> Unit {
    override fun invoke(position: Position) {
        if (position.isAtlasSubscriptionEnabled) {

            // The safe call gives null text when the subscription is enabled but no type was
            // parsed.
            fragment.binding.content.atlasSubscriptionDescription.text = position.atlasSubscriptionType?.toLabel()

            // Only this type gets the lifetime label in place of the end date; every other type
            // shows atlasSubscriptionEndDate as given.
            if (position.atlasSubscriptionType == AtlasSubscriptionType.Atlas_50cm) {
                fragment.binding.content.atlasEndDateDescription.text = fragment.getString(R.string.lifetime_label)
            } else {
                fragment.binding.content.atlasEndDateDescription.text = position.atlasSubscriptionEndDate
            }
        } else {
            // set the default state for the subscription entry
            fragment.binding.content.atlasSubscriptionDescription.text = fragment.getString(R.string.subscribe_to_atlas)
            fragment.binding.content.atlasEndDateDescription.text = fragment.getString(R.string.na_label)
        }
    }
}
