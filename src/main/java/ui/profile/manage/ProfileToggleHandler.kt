package ui.profile.manage

import profile.select.ProfileViewHolder

/**
 * Listener called when the user toggles a profile in the list.
 *
 * It marks the profile as selected or not.
 */
class ProfileToggleHandler(
    private val dialog: ManageProfilesDialog<*,*>
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        val viewModel = dialog.getViewModel()
        val selection = viewModel.selectionState.value ?: return
        val profiles = viewModel.profiles.value ?: return
        // The position indexes the view model's current list and must be within its bounds.
        // Profile ids, not positions, are what get stored.
        val profile = profiles[position]

        when (selection) {
            // Toggles are ignored outside selection mode.
            ProfileViewHolder.Selection.None -> {}
            is ProfileViewHolder.Selection.Selected -> {
                if (selection.selectedItems.contains(profile.id)) {
                    selection.selectedItems.remove(profile.id)
                } else {
                    selection.selectedItems.add(profile.id)
                }
                // The mutated instance is posted again so observers refresh the list and the
                // select-all state.
                viewModel.selectionMutable.postValue(selection)
            }
        }
    }
}
