/*
 * Gives the differential profile screen the shared manage-profiles view model, wired to the
 * differential profiles manager, the file provider and the permission provider.
 */
package app.differential.ui

import app.file.FileProvider
import app.permissions.PermissionProvider
import app.profiles.DifferentialProfilesManager
import ui.profile.manage.ManageProfilesViewModel

class DifferentialProfileFileHandler(
    profileManager: DifferentialProfilesManager,
    fileProvider: FileProvider,
    permissionProvider: PermissionProvider
) : ManageProfilesViewModel(profileManager, fileProvider, permissionProvider)
