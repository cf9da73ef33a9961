/*
 * Dialog that lists differential profiles; it gets its view model from Koin and hands it to the
 * generic manage-profiles dialog through getViewModel.
 */
package app.differential.ui

import com.belredor.eostoolspro.ui.differential.DifferentialSelectTemplateHolder
import com.belredor.eostoolspro.ui.differential.profile.DifferentialProfile
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.profile.manage.ManageProfilesDialog

class DifferentialSelectFragment : ManageProfilesDialog<DifferentialProfile, DifferentialSelectTemplateHolder>() {

    /**
     * Renaming the getter on the JVM avoids a signature clash with the getViewModel override
     * below.
     */
    @get:JvmName("fileHandler")
    private val viewModel: DifferentialProfileFileHandler by viewModel()

    override fun getViewModel() = viewModel

}
