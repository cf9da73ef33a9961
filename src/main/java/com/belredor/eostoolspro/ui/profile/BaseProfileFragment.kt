/*
 * Binds a profile picker view to a ProfilesViewModel supplied by the subclass. On view creation it
 * first stores any initial profiles in the model, then routes taps on the content view to the
 * model's selection action and taps on the save label to publishing the selection. Observers on
 * the model's LiveData drive the view. The profile state sets the icon, the save label and the
 * open arrow. A selection result either opens a create-profile dialog or stores the named profile
 * as selected. List and activation changes call onProfileRefresh, and a message event either
 * toasts that no profiles exist or calls onProfilesAvailable.
 */
package com.belredor.eostoolspro.ui.profile

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.helpers.AppHelpers
import app.profile.CreateProfileDialog
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.service.profiles.BaseProfilesManager
import com.belredor.eostoolspro.ui.base.BaseFragmentOld
import com.belredor.eostoolspro.ui.differential.ProfileState
import profiles.ProfilesViewModel

abstract class BaseProfileFragment<PROFILE : BaseProfilesManager.Profile>: BaseFragmentOld() {

    /**
     * The no-profiles label shows this text before any profile list has arrived.
     */
    abstract fun getEmptyLabelText(): String

    abstract fun getProfileManager(): ProfilesViewModel<PROFILE>

    abstract fun onSelectionChanged()

    abstract fun onProfileRefresh()

    /**
     * Returning null skips all view wiring and observers, but the initial profiles are still
     * stored in the model.
     */
    abstract fun getContentView(): View?

    abstract fun findProfileByName(name: String?): BaseProfilesManager.Profile

    /**
     * The default supplies no profiles, so nothing is stored in the model at view creation.
     */
    open fun getInitialProfiles(): List<PROFILE> {
        return listOf()
    }

    /**
     * Called from the message observer only when the current profile list holds at least one
     * non-null entry.
     */
    open fun onProfilesAvailable() {

    }

    /** Tells the user there is no profile to choose; nothing is shown while detached. */
    fun onNoProfiles() {
        context?.let { AppHelpers.showToast(it, getString(R.string.no_profiles_to_choose)) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Stored before the null-content check, so the model receives the initial profiles even
        // when there is no view to bind.
        val initialProfiles = getInitialProfiles()
        if (initialProfiles.isNotEmpty()) {
            getProfileManager().storeProfiles(initialProfiles)
        }
        val content = getContentView()
        if (content == null) {
            return
        }
        // set initial text
        content.findViewById<TextView>(R.id.noProfilesLabel).text = getEmptyLabelText()
        // The model's selection action runs before the subclass hook.
        content.setOnClickListener {
            getProfileManager().onSelectionAction()
            onSelectionChanged()
        }
        content.findViewById<TextView>(R.id.saveAction).setOnClickListener { getProfileManager().publishSelection() }
        getProfileManager().profileState.observe(viewLifecycleOwner) { state ->
            // unknown states leave the views untouched
            val iconResource = when (state) {
                ProfileState.OPEN -> R.drawable.ic_bookmark_off
                ProfileState.OPEN_ACTIVE -> R.drawable.ic_bookmark_on
                ProfileState.CAN_SAVE -> R.drawable.ic_bookmark_off
                ProfileState.NOTHING -> R.drawable.ic_bookmark_off
                else -> return@observe
            }
            // For CAN_SAVE, the off bookmark and the save label are shown and the arrow is hidden.
            // For OPEN_ACTIVE, the on bookmark and the arrow are shown and the save label is
            // hidden. NOTHING hides both.
            val canSave = state == ProfileState.CAN_SAVE
            val canOpen = state == ProfileState.OPEN || state == ProfileState.OPEN_ACTIVE
            content.findViewById<ImageView>(R.id.icon).setImageResource(iconResource)
            content.findViewById<TextView>(R.id.saveAction).visibility = if (canSave) View.VISIBLE else View.GONE
            val arrowIcon = content.findViewById<ImageView>(R.id.openArrowIcon)
            arrowIcon.visibility = if (canOpen) View.VISIBLE else View.GONE
        }
        getProfileManager().selectionState.observe(viewLifecycleOwner) { result ->
            val isCreate = result.first
            val createId = result.second
            if (isCreate) {
                // open create profile dialog
                val rename = CreateProfileDialog(false)
                // Makes sure a Bundle exists, so the name can be attached under the profileName
                // key before the dialog is shown.
                if (rename.arguments == null) {
                    rename.arguments = Bundle()
                }
                rename.arguments?.putString("profileName", createId)
                rename.show(childFragmentManager, "CreateTemplate")
            } else {
                // select existing profile
                val profile = findProfileByName(createId)
                // The found profile is cast to this fragment's profile type and stored with the
                // true flag.
                getProfileManager().profilesManager.storeProfile(profile as PROFILE, true)
            }
        }
        getProfileManager().profiles.observe(viewLifecycleOwner) { profiles ->
            val selectedProfile = profiles?.selectedProfile
            // Exactly one of the two labels is visible. The empty label shows when nothing is
            // selected, and the name label shows otherwise.
            content.findViewById<TextView>(R.id.noProfilesLabel).visibility =
                if (selectedProfile == null) View.VISIBLE else View.GONE
            content.findViewById<TextView>(R.id.profileName).visibility =
                if (selectedProfile != null) View.VISIBLE else View.GONE
            if (selectedProfile != null) {
                // A selected profile whose name is null shows Unknown.
                content.findViewById<TextView>(R.id.profileName).text = selectedProfile.name ?: "Unknown"
            }
            this.onProfileRefresh()
        }
        // An activation change only triggers the subclass refresh and changes no views here.
        getProfileManager().activated.observe(viewLifecycleOwner) {
            this.onProfileRefresh()
        }
        getProfileManager().message.observe(viewLifecycleOwner) {
            // Reads the list's current value instead of the event payload. A null list, or a list
            // of only null entries, counts as empty and shows the toast.
            val profiles = getProfileManager().profiles.value as BaseProfilesManager.Profiles<PROFILE>?
            val choiceList = arrayListOf<PROFILE>()
            choiceList.addAll(profiles?.profiles?.filterNotNull() ?: listOf())
            if (choiceList.isEmpty()) {
                // The toast is shown only while the fragment has a context.
                val context = context
                if (context != null) {
                    val message = getString(R.string.no_profiles_to_choose)
                    AppHelpers.showToast(context, message)
                }
            } else {
                this.onProfilesAvailable()
            }
        }
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
