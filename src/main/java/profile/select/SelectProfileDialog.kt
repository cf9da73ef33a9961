/*
 * Dialog that lists the profiles of its parent BaseProfileFragment and lets the user make one
 * active or delete it. Callers set the title, row layout, holder class and manage-profiles flag
 * through setters that write into the fragment arguments. onCreate reads them back, so setLayout
 * must be called before the dialog is created. onContentReady observes the parent's profile
 * LiveData and, on each emission, builds a fresh ProfilesAdapter over a copy of the list. The
 * adapter's callbacks dismiss the dialog and act through the parent's profile manager.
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
import com.belredor.eostoolspro.ui.profile.BaseProfileFragment
import java.util.concurrent.CopyOnWriteArrayList

class SelectProfileDialog<PROFILE : BaseProfilesManager.Profile, HOLDER : ProfileViewHolder<PROFILE>> : BaseDialogFragment() {
    private lateinit var title: String
    private var layoutId: Int = 0
    private lateinit var holderClass: Class<HOLDER>
    private var showManageProfiles: Boolean = false

    @SuppressLint("InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing values fall back to an empty title, layout 0 and a hidden manage action.
        title = arguments?.getString("title", "") ?: ""
        layoutId = arguments?.getInt("layout_id") ?: 0
        // With no arguments or no holder_class entry, this cast of null throws, so setLayout is
        // required.
        holderClass = arguments?.getSerializable("holder_class") as Class<HOLDER>
        showManageProfiles = arguments?.getBoolean("show_manage_profiles") ?: false
    }

    /**
     * The values go into the arguments, which onCreate reads back.
     */
    fun setTitle(title: String) {
        // Each setter creates the Bundle on first use, so the setters can be called in any order.
        if (arguments == null) arguments = Bundle()
        arguments?.putString("title", title)
    }

    fun setLayout(layoutId: Int, holderClass: Class<HOLDER>) {
        if (arguments == null) arguments = Bundle()
        arguments?.putInt("layout_id", layoutId)
        arguments?.putSerializable("holder_class", holderClass)
    }

    fun setManageProfiles(showManageProfiles: Boolean) {
        if (arguments == null) arguments = Bundle()
        arguments?.putBoolean("show_manage_profiles", showManageProfiles)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_select_profile
    }

    override fun onContentReady() {
        val context = context ?: return
        val contentView = view ?: return

        contentView.findViewById<TextView>(R.id.title).text = title
        // The cast throws unless the dialog is shown as a child of a BaseProfileFragment.
        val parent = parentFragment as BaseProfileFragment<PROFILE>
        parent.getProfileManager().profiles.observe(viewLifecycleOwner, { profiles ->
            val profilesList = profiles?.profiles ?: emptyList()
            // This is -1 when there is no data, so no row matches and none is marked selected.
            val selectedPosition = profiles?.selected ?: -1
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
                    // The index is read from the list of the emission that built this adapter.
                    val profile = profilesList.get(i)
                    (parentFragment as? BaseProfileFragment<PROFILE>)
                        ?.getProfileManager()
                        ?.setActiveProfile(profile)
                },
                { i ->
                    // onDelete
                    dismiss()
                    val profile = profilesList.get(i)
                    (parentFragment as? BaseProfileFragment<PROFILE>)
                        ?.getProfileManager()
                        ?.profilesManager
                        ?.deleteProfile(profile.id)
                },
            )
        })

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
