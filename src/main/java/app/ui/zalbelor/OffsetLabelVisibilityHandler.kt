/*
 * Shows the offset-in-use label when visible is true and removes it from the layout otherwise,
 * then brings the enabled switch into line.
 */
package app.ui.zalbelor

import android.view.View
import com.belredor.eostoolspro.ui.settings.zalbelor.DatumFragment

class OffsetLabelVisibilityHandler(
    private val fragment: DatumFragment
) : (Boolean) -> Unit{

    override fun invoke(visible: Boolean) {
        fragment.binding.zalbeLorOffsetInUseLabel.visibility =
            if (visible) View.VISIBLE
            else View.GONE

        // The switch is set only when its state differs from visible.
        if (fragment.binding.switchZalbeLorEnabled.isChecked != visible){
            fragment.binding.switchZalbeLorEnabled.isChecked = visible
        }
    }

}
