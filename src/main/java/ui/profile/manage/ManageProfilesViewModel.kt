/*
 * Holds the state behind the manage-profiles dialog and runs the export. The profiles list mirrors
 * the profile manager's result, the selection starts as None and is changed by the dialog and its
 * handlers, and allSelected is derived from the selection. exportSelectedProfiles filters and
 * serializes the selected profiles. It then either writes a file and reports its path or asks the
 * dialog to request storage permission, and the dialog calls it again once permission is granted.
 * Results reach the dialog as Event values.
 */
package ui.profile.manage

import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.profiles.ProfileManager
import app.event.Event
import com.belredor.eostoolspro.service.profiles.BaseProfilesManager
import profile.select.ProfileViewHolder
import app.file.FileProvider
import app.permissions.PermissionProvider

/**
 * ViewModel for the manage profiles dialog. Handles the actions on the UI.
 */
abstract class ManageProfilesViewModel(
    val profileManager: ProfileManager<out BaseProfilesManager.Profile, out BaseProfilesManager.Profiles<out BaseProfilesManager.Profile>>,
    val fileProvider: FileProvider,
    private val permissionProvider: PermissionProvider
) : ViewModel() {
    /**
     * Left mutable and public so the dialog and its handlers can post new selections; the dialog
     * observes selectionState.
     */
    val selectionMutable = MutableLiveData<ProfileViewHolder.Selection>()
    val selectionState: LiveData<ProfileViewHolder.Selection> = selectionMutable

    /** Delete request posted when the dialog's action runs with no profile selected. */
    val deleteRequest = MutableLiveData<Event<Boolean>>()

    val profiles = MediatorLiveData<List<BaseProfilesManager.Profile>>()

    private val exportResultMutable = MutableLiveData<Event<Boolean>>()
    val exportResult: LiveData<Event<Boolean>> = exportResultMutable

    private val allSelectedMutable = MediatorLiveData<Boolean>()
    val allSelected: LiveData<Boolean> = allSelectedMutable

    private val exportPathMutable = MutableLiveData<Event<String?>>()
    val exportPath: LiveData<Event<String?>> = exportPathMutable

    private val storagePermissionMutable = MutableLiveData<Event<Boolean>>()
    val storagePermissionRequest: LiveData<Event<Boolean>> = storagePermissionMutable

    init {
        // Set with value rather than postValue so None is already present when the first observer
        // attaches.
        selectionMutable.value = ProfileViewHolder.Selection.None

        // A null manager result becomes an empty list, which makes the dialog show its empty
        // label.
        profiles.addSource(profileManager.getResultLiveData()) { result ->
            profiles.postValue(result?.profiles ?: emptyList())
        }

        // Only the selection is a source, so the flag is recomputed when the selection changes,
        // not when the list does. An empty Selected list with 0 profiles gives 0 == 0, so it
        // counts as all selected.
        allSelectedMutable.addSource(selectionState) { selection ->
            when (selection) {
                ProfileViewHolder.Selection.None -> {
                    allSelectedMutable.postValue(false)
                }
                is ProfileViewHolder.Selection.Selected -> {
                    allSelectedMutable.postValue(selection.selectedItems.size == profiles.value?.size)
                }
            }
        }
    }

    fun exportSelectedProfiles() {
        val selection = selectionMutable.value ?: return

        when (selection) {
            ProfileViewHolder.Selection.None -> return
            is ProfileViewHolder.Selection.Selected -> {
                // Profiles are matched by id, so selected ids no longer present in the list are
                // dropped.
                val selectedProfiles = profiles.value?.filter {
                    selection.selectedItems.contains(it.id)
                }

                // An Event with a null path is the failure signal that the dialog shows as the
                // export-failed toast.
                if (selectedProfiles.isNullOrEmpty()) {
                    exportPathMutable.postValue(Event(null))
                    return
                }

                val serializedProfiles = profileManager.serializeProfiles(selectedProfiles)

                if (serializedProfiles.isNullOrEmpty()) {
                    exportPathMutable.postValue(Event(null))
                    return
                }

                // If the user has not granted the permission to write the serialized
                // profiles to a file, the app will request it.
                if (hasStoragePermission()) {
                    val filePath = fileProvider.writeExport(
                        profileManager.createFileName(),
                        serializedProfiles
                    )
                    exportPathMutable.postValue(Event(filePath))
                    // A successful write resets the selection to None; when permission is missing
                    // the selection is kept, so the retry exports the same profiles.
                    selectionMutable.postValue(ProfileViewHolder.Selection.None)
                } else {
                    storagePermissionMutable.postValue(Event(true))
                }
            }
        }
    }

    private fun hasStoragePermission(): Boolean {
        // From Android Q on, this reports granted without checking WRITE_EXTERNAL_STORAGE.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            true
        } else if (ContextCompat.checkSelfPermission(permissionProvider.context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            false
        } else {
            true
        }
    }
}
