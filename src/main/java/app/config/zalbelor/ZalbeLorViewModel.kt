/*
 * Binds the generic profile-management view model to the ZalbeLor profile manager, passing the
 * file and permission providers through and adding nothing else.
 */
package app.config.zalbelor

import app.file.FileProvider
import app.permissions.PermissionProvider
import app.profiles.ZalbeLorProfilesManager
import ui.profile.manage.ManageProfilesViewModel

class ZalbeLorViewModel(
    profileManager: ZalbeLorProfilesManager,
    fileProvider: FileProvider,
    permissionProvider: PermissionProvider
) : ManageProfilesViewModel(profileManager, fileProvider, permissionProvider)
