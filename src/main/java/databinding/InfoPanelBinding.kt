package databinding

/** The position info panel binding under the name the control point screen uses. */
typealias InfoPanelBinding = app.ui.binding.PositionInfoBinding
