/*
 * Supplies the generic profile-management dialog with its view model, which Koin resolves lazily
 * on first access; the list and editing behaviour come from ManageProfilesDialog.
 */
package app.config.zalbelor

import com.belredor.eostoolspro.ui.config.zalbelor.profile.ZalbeLorProfile
import com.belredor.eostoolspro.ui.config.zalbelor.profile.ZalbeLorProfileHolder
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.profile.manage.ManageProfilesDialog

/**
 * Manages the datum shift profiles.
 */
class ZalbeLorFragment2 : ManageProfilesDialog<ZalbeLorProfile, ZalbeLorProfileHolder>() {

    /**
     * The property getter would compile to getViewModel() and clash with the override below, so it
     * is renamed at the JVM level.
     */
    @get:JvmName("viewModelLazy")
    private val viewModel: ZalbeLorViewModel by viewModel()

    override fun getViewModel() = viewModel
}
