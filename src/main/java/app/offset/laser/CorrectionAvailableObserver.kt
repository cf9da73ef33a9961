/*
 * An observer of screen content that ignores the content it receives. It sets a Boolean LiveData
 * to whether the view model currently holds a correction.
 */
package app.offset.laser

import androidx.lifecycle.MutableLiveData
import com.belredor.eostoolspro.ui.offset.method.FireAtTargetLaserOffsetViewModel

internal class CorrectionAvailableObserver(
    private val correctionAvailableData: MutableLiveData<Boolean>,
    private val viewModel: FireAtTargetLaserOffsetViewModel
) : (FireAtTargetLaserOffsetViewModel.FireAtTargetContent) -> Unit {

    override fun invoke(content: FireAtTargetLaserOffsetViewModel.FireAtTargetContent) {
        // For example, a null correction yields false.
        correctionAvailableData.value = viewModel.correction != null
    }
}
