/*
 * Binds a single profile-name label, an optional save button and the content view's tap to a
 * ProfilesViewModel supplied by the subclass. On view creation it first stores any initial
 * profiles, then routes taps on the content view to the model's selection action and taps on the
 * save button to publishing the selection. A selection result either opens a create-profile dialog
 * or stores the named existing profile as selected; after a successful create, the dialog's
 * callback disables the save button. Profile-list changes rewrite the label with the selected name
 * or the empty text. List and activation changes call onProfileRefresh, and a message event either
 * toasts or calls onProfilesAvailable.
 */
package com.belredor.eostoolspro.ui.profile

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.helpers.AppHelpers
import app.profile.CreateProfileDialog
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.service.profiles.BaseProfilesManager
import com.belredor.eostoolspro.ui.base.BaseFragmentOld
import profiles.ProfilesViewModel

abstract class BaseProfileFragmentNew<PROFILE : BaseProfilesManager.Profile> : BaseFragmentOld() {

    abstract fun getEmptyLabelText(): String

    /**
     * Null by default, which leaves publishing without a button and skips the disabling after a
     * create.
     */
    open fun getSaveButton(): View? {
        return null
    }

    abstract fun getProfileManager(): ProfilesViewModel<PROFILE>

    abstract fun onSelectionChanged()

    abstract fun onProfileRefresh()

    /**
     * Returning null skips all wiring and observers, though the initial profiles are still stored.
     */
    abstract fun getContentView(): View?

    abstract fun findProfileByName(name: String?): BaseProfilesManager.Profile

    open fun getInitialProfiles(): List<PROFILE> {
        return listOf()
    }

    open fun onProfilesAvailable() {
        // empty
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Stored before the null-content check, so seeding happens even when there is no view to
        // bind.
        val initialProfiles = getInitialProfiles()
        if (initialProfiles.isNotEmpty()) {
            getProfileManager().storeProfiles(initialProfiles)
        }
        val content = getContentView()
        if (content == null) {
            return
        }
        // set initial text
        content.findViewById<AppCompatTextView>(R.id.profile_name).text =
            getEmptyLabelText()
        // The model's selection action runs before the subclass hook.
        content.setOnClickListener {
            getProfileManager().onSelectionAction()
            onSelectionChanged()
        }
        if (getSaveButton() != null) {
            // getSaveButton is called again here and in the create callback, so an override should
            // return the same view each time.
            val button = getSaveButton()
            button?.setOnClickListener { getProfileManager().publishSelection() }
        }
        getProfileManager().selectionState.observe(viewLifecycleOwner) { result ->
            val isCreate = result.first
            // The pair's flag chooses between creating and selecting, and its second value is the
            // profile name.
            val createId = result.second
            if (isCreate) {
                // open create profile dialog
                val rename = CreateProfileDialog(true)
                // After a successful create, the save button is disabled and greyed. This applies
                // only when getSaveButton returns an AppCompatButton.
                rename.onCheckedChange = { success ->
                    val button = getSaveButton() as? AppCompatButton
                    if (success && button != null) {
                        button.isEnabled = false
                        // requireContext throws if the dialog has no context when the callback
                        // fires.
                        button.setTextColor(
                            ContextCompat.getColor(
                                rename.requireContext(),
                                R.color.gray_20
                            )
                        )
                    }
                }
                // Makes sure a Bundle exists, so the name can be attached under the profileName
                // key.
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
            // With no selection the label falls back to the empty text, so a previous name is not
            // left showing. A selected profile whose null name shows Unknown.
            if (selectedProfile != null) {
                content.findViewById<AppCompatTextView>(R.id.profile_name).text =
                    selectedProfile.name ?: "Unknown"
            } else {
                content.findViewById<AppCompatTextView>(R.id.profile_name).text =
                    getEmptyLabelText()
            }
            this.onProfileRefresh()
        }
        getProfileManager().activated.observe(viewLifecycleOwner) {
            this.onProfileRefresh()
        }
        getProfileManager().message.observe(viewLifecycleOwner) {
            // Reads the list's current value. A null list, or a list of only null entries, counts
            // as empty and shows the toast.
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
