/*
 * Generic RecyclerView adapter for any profile type. It creates row holders of a caller-given
 * class from a caller-given layout. On binding, it hands each holder its profile, whether it is
 * the selected row, and listeners that report the row position to onSelectProfile or
 * onDeleteProfile.
 */
package profile.select

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belredor.eostoolspro.service.profiles.BaseProfilesManager
import java.util.concurrent.CopyOnWriteArrayList

class ProfilesAdapter<PROFILE : BaseProfilesManager.Profile, HOLDER : ProfileViewHolder<PROFILE>>(
    context: Context,
    private val holderClass: Class<HOLDER>,
    private val layoutRes: Int,
    var selectedPosition: Int,
    var profilesList: CopyOnWriteArrayList<PROFILE>,
    private val onSelectProfile: (position: Int) -> Unit,
    private val onDeleteProfile: (position: Int) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /** Called with the position of a row the user selects. */
    val onSelect: (position: Int) -> Unit get() = onSelectProfile

    /**
     * Neither field is reassigned in this class, so every row is deletable and uses
     * Selection.None.
     */
    var enabled = true
    var selection: ProfileViewHolder.Selection = ProfileViewHolder.Selection.None
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItemCount() = profilesList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holds because onCreateViewHolder only builds instances of holderClass, which is a
        // ProfileViewHolder subclass.
        holder as ProfileViewHolder<PROFILE>

        val profile = profilesList[position]
        val isSelected = selectedPosition == position

        holder.bind(
            isSelected,
            enabled,
            selection,
            profile,
            View.OnClickListener { onSelectProfile(position) },
            View.OnClickListener { onDeleteProfile(position) },
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Reflection needs HOLDER to have a public constructor taking a single View; without one,
        // getConstructor throws NoSuchMethodException.
        return holderClass
            .getConstructor(View::class.java)
            .newInstance(inflater.inflate(layoutRes, parent, false))
    }
}
