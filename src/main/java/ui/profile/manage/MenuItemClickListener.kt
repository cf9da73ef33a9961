package ui.profile.manage

import android.content.Intent
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.belredor.eostoolspro.R
import profile.select.ProfileViewHolder

/**
 * Toolbar menu of the manage profiles dialog: select enters selection mode, import opens the file
 * picker (answered in onActivityResult under 345), export writes the selected profiles.
 */
class MenuItemClickListener(
    private val dialog: ManageProfilesDialog<*, *>
) : Toolbar.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.selectProfilesItemMenu ->
                dialog.getViewModel().selectionMutable.postValue(ProfileViewHolder.Selection.Selected())
            R.id.importProfilesItemMenu ->
                dialog.startActivityForResult(
                    Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE),
                    345
                )
            R.id.exportProfilesItemMenu ->
                dialog.getViewModel().exportSelectedProfiles()
            else -> return false
        }
        return true
    }
}
