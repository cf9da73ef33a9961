/*
 * Clears the current control point by setting the view model's control point flow to null.
 */
package app.offset.laser

fun stopAveragingCounterCoroutine(viewModel: ControlPointLaserOffsetViewModel) {
    viewModel.controlPointFlow.value = null
}
