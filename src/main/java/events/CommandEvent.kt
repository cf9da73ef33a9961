package events

/** A receiver command posted on ToolbarViewModel.commandEvents. */
class CommandEvent(val command: String)
