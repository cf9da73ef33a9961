/*
 * Shows a dialog that either saves over the profile named in its arguments or hands the save
 * action to a shared click dispatcher. The name is read from the arguments in onCreate and decides
 * whether the save-as row and its "or" label are visible. The mode flag is restored across
 * recreation and decides which kind of parent fragment receives the save. The dialog must be shown
 * as a child of that parent, otherwise saving does nothing.
 */
package app.profile

import android.os.Bundle
import android.view.View
import android.widget.TextView

import app.dialog.BaseDialogFragment
import app.ui.DispatchClickListener

import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.service.profiles.BaseProfilesManager
import com.belredor.eostoolspro.ui.profile.BaseProfileFragment
import com.belredor.eostoolspro.ui.profile.BaseProfileFragmentNew

/**
 * When mode is true the save goes to BaseProfileFragmentNew, and when it is false it goes to
 * BaseProfileFragment.
 */
class CreateProfileDialog(private var mode: Boolean = false) : BaseDialogFragment() {
    companion object {
        const val DEFAULT_MODE = 0
    }

    var onCheckedChange: (isChecked: Boolean) -> Unit = {}

    @JvmField var profileName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        profileName = arguments?.getString("profileName", null)
        // A saved value overrides the constructor argument, because a recreated fragment is built
        // again with its default of false.
        savedInstanceState?.let { mode = it.getBoolean("mode", mode) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("mode", mode)
    }

    fun saveProfileWithName(profileName: String) {
        // Save via the parent profile fragment that opened this dialog
        val baseProfileFragment = parentFragment as? BaseProfileFragment<BaseProfilesManager.Profile>
        // Each cast yields null when the parent is not of that class, and the matching branch
        // below then stores nothing.
        val baseProfileFragmentNew = parentFragment as? BaseProfileFragmentNew<BaseProfilesManager.Profile>

        if (mode) {
            baseProfileFragmentNew?.let {
                val currentProfile: BaseProfilesManager.Profile = it.findProfileByName(profileName)
                it.getProfileManager().profilesManager.storeProfile(currentProfile, true)
            }
        } else {
            baseProfileFragment?.let {
                val currentProfile: BaseProfilesManager.Profile = it.findProfileByName(profileName)
                it.getProfileManager().profilesManager.storeProfile(currentProfile, true)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        profileName?.let {
            view.findViewById<TextView>(R.id.saveAsProfileName).text = it
        }

        view.findViewById<TextView>(R.id.saveAsProfileName).apply {
            // Without a name there is nothing to overwrite, so the row and its label are hidden.
            visibility = profileName?.let { View.VISIBLE } ?: View.GONE
        }

        view.findViewById<TextView>(R.id.orLabel).apply {
            visibility = profileName?.let { View.VISIBLE } ?: View.GONE

        }
        view.findViewById<TextView>(R.id.cancelAction).setOnClickListener { dismiss() }

        view.findViewById<TextView>(R.id.saveAsProfileName)
            .setOnClickListener {
                profileName?.let {
                    saveProfileWithName(it)
                    dismiss()
                }
            }

        view.findViewById<TextView>(R.id.saveAction).setOnClickListener(DispatchClickListener(view, 2, this))


    }

    override fun getLayoutId() = R.layout.dialog_create_new_profile
}
