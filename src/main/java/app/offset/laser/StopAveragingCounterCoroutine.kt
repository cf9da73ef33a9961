package app.offset.laser

/**
 * Clears the control point, so controlPointFlow holds null.
 */
fun stopAveragingCounterCoroutine(viewModel: GetControlPointLaserOffsetViewModel) {
    viewModel.controlPointFlow.setValue(null)
}
