/*
 * Shows the profiles in a RecyclerView so the user can select some to export, and imports profiles
 * from a file the user picked. setTitle and setLayoutAndHolder store the title, row layout and
 * holder class in the fragment arguments, and onCreate reads them back. onContentReady wires the
 * toolbar, the select-all row and the adapter, then observes the view model. The profile list
 * fills the adapter, and the selection state drives row enablement, the select-all row and the
 * toolbar menu. Export events raise toasts, a storage permission request or dismissal, and row
 * toggles and clicks go to handlers that change view-model state rather than the views.
 */
package ui.profile.manage

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.BaseDialogFragment
import com.belredor.eostoolspro.R
import com.belredor.eostoolspro.service.profiles.BaseProfilesManager
import profile.select.ProfileViewHolder
import profile.select.ProfilesAdapter
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Dialog to manage profiles.
 */
abstract class ManageProfilesDialog<
        PROFILE : BaseProfilesManager.Profile,
        HOLDER : ProfileViewHolder<PROFILE>
        > : BaseDialogFragment() {
    /**
     * Filled once in onCreate from the arguments; the title falls back to an empty string and the
     * layout id to 0.
     */
    private lateinit var toolbarTitle: String
    private var layoutId: Int = 0
    private lateinit var holderClass: Class<HOLDER>

    /**
     * The dialog, its handlers and its observers call this repeatedly, so it must return the same
     * instance each time for them to share selection and profile state.
     */
    abstract fun getViewModel(): ManageProfilesViewModel

    /**
     * Kept in the fragment arguments rather than a field so it survives fragment recreation; it
     * must be set before onCreate runs, since the value is read only there.
     */
    fun setTitle(title: String) {
        if (arguments == null) {
            arguments = Bundle()
        }
        arguments?.putString("title", title)
    }

    /**
     * onCreate casts the stored class back without a null fallback, so this must be called before
     * the fragment is created.
     */
    fun setLayoutAndHolder(layoutId: Int, holderClass: Class<HOLDER>) {
        if (arguments == null) {
            arguments = Bundle()
        }
        arguments?.putInt("layout_id", layoutId)
        arguments?.putSerializable("holder_class", holderClass)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // If the user selects a file to import profiles, processes it in the manager.
        if (requestCode != 345 || resultCode != Activity.RESULT_OK) return

        // A picker that allows several files returns them in clipData; only the first item is
        // used, with the single data URI as fallback, and with neither nothing is imported.
        val uri = (data?.clipData?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.uri ?: data?.data) ?: return

        val viewModel = getViewModel()
        // The URI is resolved to a path by the file provider before the manager imports it; no
        // import result is checked here.
        val path = viewModel.fileProvider.resolvePath(uri)
        viewModel.profileManager.import(path)
    }

    @SuppressLint("InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toolbarTitle = arguments?.getString("title", "") ?: ""
        layoutId = arguments?.getInt("layout_id", 0) ?: 0
        holderClass = arguments?.getSerializable("holder_class") as Class<HOLDER>
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only the code used by the storage request below is handled; after a grant the whole
        // export is retried, repeating the selection and serialization checks.
        if (requestCode != 346) return

        // If permission is denied, shows a toast message to indicate the user why
        // the profile file can't be created.
        if (grantResults.getOrNull(0) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(
                context,
                getString(R.string.grant_storage_message),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            getViewModel().exportSelectedProfiles()
        }
    }

    override fun getLayoutId() = R.layout.dialog_manage_profiles_layout

    override fun onContentReady() {
        // The toasts and view lookups below need both the context and the inflated view, so
        // nothing is wired if either is missing.
        if (context == null) return

        val dialog = view ?: return

        dialog.findViewById<Toolbar>(R.id.toolbar)?.apply {
            title = toolbarTitle
            setNavigationIcon(R.drawable.ic_back_button)
            setNavigationOnClickListener { dismiss() }
        }

        // Toggles between all and none. If the selected ids already match the profile count, an
        // empty list is posted; otherwise the missing ids are appended. With 3 profiles and 2
        // selected, one tap adds the third (3 == 3, so allSelected turns true), and the next tap
        // posts an empty list. In the None state the tap does nothing.
        dialog.findViewById<LinearLayout>(R.id.selectAllProfilesContainer)?.setOnClickListener {
            val viewModel = getViewModel()
            val selection = viewModel.selectionState.value ?: return@setOnClickListener
            when (selection) {
                ProfileViewHolder.Selection.None -> {}
                is ProfileViewHolder.Selection.Selected -> {
                    if (selection.selectedItems.size == viewModel.profiles.value?.size) {
                        viewModel.selectionMutable.postValue(
                            ProfileViewHolder.Selection.Selected(
                                CopyOnWriteArrayList<String>()
                            )
                        )
                    } else {
                        viewModel.profiles.value?.forEach { profile ->
                            if (!selection.selectedItems.contains(profile.id)) {
                                // The current list is changed in place and the same Selection
                                // object is reposted.
                                selection.selectedItems.add(profile.id)
                            }
                        }
                        viewModel.selectionMutable.postValue(selection)
                    }
                }
            }
        }

        dialog.findViewById<RecyclerView>(R.id.profilesList)?.apply {
            layoutManager = LinearLayoutManager(context)
            // The adapter starts with an empty list that ProfilesListObserver fills; the handlers
            // receive an adapter position and look the profile up in the view model.
            adapter = ProfilesAdapter(
                context,
                holderClass,
                layoutId,
                EMPTY_INDEX,
                CopyOnWriteArrayList(),
                ProfileToggleHandler(this@ManageProfilesDialog),
                ProfileClickHandler(this@ManageProfilesDialog)
            )
        }

        getViewModel().profiles.observe(viewLifecycleOwner, ProfilesListObserver(dialog))

        getViewModel().selectionState.observe(viewLifecycleOwner, SelectionStateObserver(dialog, this@ManageProfilesDialog))

        getViewModel().allSelected.observe(viewLifecycleOwner, SelectAllObserver(dialog))

        // A null path marks a failed export (no matching profiles or empty serialization), and a
        // non-null path is formatted into the success message.
        getViewModel().exportPath.observe(viewLifecycleOwner) {
            if (!it.hasBeenHandled) {
                it.content?.let { path ->
                    Toast.makeText(
                        context,
                        getString(R.string.file_exported_message)
                            .format(path),
                        Toast.LENGTH_SHORT
                    ).show()
                } ?: run {
                    Toast.makeText(
                        context,
                        getString(R.string.file_exporting_failed_message),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }

        getViewModel().storagePermissionRequest.observe(viewLifecycleOwner) {
            it.content?.let {
                // Asks for storage permission.
                requestPermissions(
                    arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    346
                )
            }
        }

        getViewModel().exportResult.observe(viewLifecycleOwner) {
            it.content?.let {
                dismiss()
            }
        }
    }

    /**
     * None disables the rows, hides the select-all row and shows the default menu; Selected
     * enables the rows, shows the select-all row and swaps in the export menu.
     */
    class SelectionStateObserver(
        private val root: View,
        private val dialog: ManageProfilesDialog<*, *>
    ) : Observer<ProfileViewHolder.Selection> {
        override fun onChanged(selection: ProfileViewHolder.Selection) {
            root.findViewById<RecyclerView>(R.id.profilesList)?.apply {
                @Suppress("UNCHECKED_CAST")
                val adapter =
                    this.adapter as? ProfilesAdapter<*, ProfileViewHolder<*>>

                adapter?.selection = selection
                adapter?.notifyDataSetChanged()

                adapter?.enabled = when (selection) {
                    ProfileViewHolder.Selection.None -> false
                    is ProfileViewHolder.Selection.Selected -> true
                }
                adapter?.notifyDataSetChanged()
            }

            root.findViewById<LinearLayout>(R.id.selectAllProfilesContainer)?.apply {
                visibility = when (selection) {
                    ProfileViewHolder.Selection.None -> View.GONE
                    is ProfileViewHolder.Selection.Selected -> View.VISIBLE
                }
            }

            root.findViewById<Toolbar>(R.id.toolbar)?.apply {
                val menuId = when (selection) {
                    ProfileViewHolder.Selection.None -> R.menu.manage_profiles_menu
                    is ProfileViewHolder.Selection.Selected -> R.menu.manage_profiles_export_menu
                }

                // inflateMenu adds to the existing menu, so clearing first stops items from piling
                // up on each selection change.
                menu.clear()
                inflateMenu(menuId)
                setOnMenuItemClickListener(
                    MenuItemClickListener(dialog)
                )
            }
        }
    }

    class ProfilesListObserver(
        private val root: View
    ) : Observer<List<BaseProfilesManager.Profile>> {
        /**
         * The adapter's list is refilled in place rather than replaced, and the selected position
         * is reset so no old index points into the new list.
         */
        override fun onChanged(profiles: List<BaseProfilesManager.Profile>) {
            val safeProfiles: List<BaseProfilesManager.Profile> = profiles ?: emptyList()

            root.findViewById<RecyclerView>(R.id.profilesList)?.apply {
                @Suppress("UNCHECKED_CAST")
                (adapter as? ProfilesAdapter<BaseProfilesManager.Profile, *>)?.apply {
                    selectedPosition = RecyclerView.NO_POSITION
                    profilesList.clear()
                    profilesList.addAll(safeProfiles)
                    notifyDataSetChanged()
                }
            }

            // Exactly one of the empty label and the list is visible, and an empty list shows the
            // label.
            root.findViewById<TextView>(R.id.noProfilesLabel).apply {
                visibility = if (safeProfiles.isEmpty()) View.VISIBLE else View.GONE
            }

            root.findViewById<RecyclerView>(R.id.profilesList).apply {
                visibility = if (safeProfiles.isNotEmpty()) View.VISIBLE else View.GONE
            }
        }
    }

    class SelectAllObserver(
        private val root: View
    ) : Observer<Boolean> {
        /**
         * The checkbox follows the view model's allSelected value, which is derived from the
         * selection.
         */
        override fun onChanged(allSelected: Boolean) {
            root.findViewById<LinearLayout>(R.id.selectAllProfilesContainer)
                ?.findViewById<CheckBox>(R.id.selectAllCheckBox)?.apply {
                isChecked = allSelected == true
            }
        }
    }

    companion object {
        /**
         * Initial index passed to the profiles adapter.
         */
        const val EMPTY_INDEX = 0
    }
}
