/*
 * An observer that maps each content change to a screen state, ignoring the content itself and
 * checking only whether the view model holds a correction.
 */
package app.offset.laser

import androidx.lifecycle.MutableLiveData
import com.belredor.eostoolspro.ui.offset.method.FireAtTargetLaserOffsetViewModel

internal class ScreenStateObserver(
    private val screenStateData: MutableLiveData<FireAtTargetLaserOffsetViewModel.ScreenState>,
    private val viewModel: FireAtTargetLaserOffsetViewModel
) : (FireAtTargetLaserOffsetViewModel.FireAtTargetContent) -> Unit {

    override fun invoke(content: FireAtTargetLaserOffsetViewModel.FireAtTargetContent) {
        // If a correction is present, a fresh CorrectionShown is built on every call; otherwise
        // the state is Idle.
        screenStateData.value =
            if (viewModel.correction != null) FireAtTargetLaserOffsetViewModel.ScreenState.CorrectionShown()
            else FireAtTargetLaserOffsetViewModel.ScreenState.Idle
    }

}
