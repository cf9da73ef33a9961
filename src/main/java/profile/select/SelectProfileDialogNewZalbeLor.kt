/*
 * Same profile picker as SelectProfileDialog, but for a parent BaseProfileFragmentNew and with the
 * CustomRoundedAlertDialog theme. It has no setters, so the caller must fill the arguments itself,
 * using the keys title, layout_id, holder_class and show_manage_profiles, before the dialog is
 * created. Each profile emission from the parent's manager rebuilds the list adapter. The
 * adapter's select and delete callbacks dismiss the dialog and then set the active profile or
 * delete the profile by id.
 */
package profile.select

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.BaseDialogFragment
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.service.profiles.BaseProfilesManager
import com.belredor.eostoolspro.ui.profile.BaseProfileFragmentNew
import java.util.concurrent.CopyOnWriteArrayList

class SelectProfileDialogNewZalbeLor<PROFILE : BaseProfilesManager.Profile, HOLDER : ProfileViewHolder<PROFILE>> : BaseDialogFragment() {
    private lateinit var title: String
    private var layoutId: Int = 0
    private lateinit var holderClass: Class<HOLDER>
    private var showManageProfiles: Boolean = false

    @SuppressLint("InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = arguments?.getString("title", "") ?: ""
        layoutId = arguments?.getInt("layout_id") ?: 0
        // A missing holder_class entry makes this cast of null throw during onCreate.
        holderClass = arguments?.getSerializable("holder_class") as Class<HOLDER>
        showManageProfiles = arguments?.getBoolean("show_manage_profiles") ?: false
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_select_profile
    }

    override fun getTheme(): Int {
        return R.style.CustomRoundedAlertDialog
    }

    override fun onContentReady() {
        val context = context ?: return
        val contentView = view ?: return

        contentView.findViewById<TextView>(R.id.title).text = title
        // Throws unless the parent fragment is a BaseProfileFragmentNew.
        val parent = parentFragment as BaseProfileFragmentNew<PROFILE>
        parent.getProfileManager().profiles.observe(viewLifecycleOwner, { profiles ->
            val profilesList = profiles?.profiles ?: emptyList()
            val selectedPosition = profiles?.selected ?: -1
            // The layout manager and adapter are replaced on every emission, so the list shows the
            // latest profiles and selection.
            contentView.findViewById<RecyclerView>(R.id.profilesList).layoutManager = LinearLayoutManager(context)
            contentView.findViewById<RecyclerView>(R.id.profilesList).adapter = ProfilesAdapter(
                context,
                holderClass,
                layoutId,
                selectedPosition,
                CopyOnWriteArrayList(profilesList),
                { i ->
                    // onSelect
                    dismiss()
                    val profile = profilesList.get(i)
                    (parentFragment as? BaseProfileFragmentNew<PROFILE>)
                        ?.getProfileManager()
                        ?.setActiveProfile(profile)
                },
                { i ->
                    // onDelete
                    dismiss()
                    // If the parent is no longer a BaseProfileFragmentNew, or a manager is null,
                    // the safe calls turn the delete into a no-op.
                    val profile = profilesList.get(i)
                    (parentFragment as? BaseProfileFragmentNew<PROFILE>)
                        ?.getProfileManager()
                        ?.profilesManager
                        ?.deleteProfile(profile.id)
                },
            )
        })

        // GONE rather than INVISIBLE frees the action's space when the flag is off.
        contentView.findViewById<TextView>(R.id.manageProfilesAction).visibility =
            if (showManageProfiles) View.VISIBLE else View.GONE

        contentView.findViewById<TextView>(R.id.manageProfilesAction).setOnClickListener {
        }

        contentView.findViewById<TextView>(R.id.cancelAction).setOnClickListener {
            dismiss()
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
