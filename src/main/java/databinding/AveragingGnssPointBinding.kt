package databinding

/** The averaging panel binding under the name the control point screen uses. */
typealias AveragingGnssPointBinding = app.ui.binding.VariantBinding
