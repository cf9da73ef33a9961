/*
 * Base row holder for profile lists; subclasses bind a profile with its selected flag, whether it
 * can be deleted, a Selection mode, and click listeners for choosing and deleting it.
 */
package profile.select

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belredor.eostoolspro.service.profiles.BaseProfilesManager

abstract class ProfileViewHolder<PROFILE : BaseProfilesManager.Profile>(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(
        isSelected: Boolean,
        deletableProfile: Boolean,
        selection: Selection,
        profile: PROFILE,
        selectProfileListener: View.OnClickListener,
        deleteProfileListener: View.OnClickListener,
    )

    /**
     * Either no multi-selection, or Selected holding a mutable list of item strings.
     */
    sealed class Selection {
        object None : Selection()
        data class Selected(
            val selectedItems: MutableList<String> = arrayListOf()
        ) : Selection()
    }
}
