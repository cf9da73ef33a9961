package ui.profile.manage

/**
 * Listener called when the user clicks on a profile in the list.
 *
 * It passes the id of the clicked profile to the profile manager.
 */
class ProfileClickHandler(
    private val dialog: ManageProfilesDialog<*,*>
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        val viewModel = dialog.getViewModel()
        val profiles = viewModel.profiles.value ?: return
        // The position must be within the current list. The profile's id is passed on to the
        // manager.
        val profile = profiles[position]

        viewModel.profileManager.deleteProfile(profile.id)
    }
}
