package app.helpers

/** A flag event; BoolFlag holds its enabled value. */
interface Flag : FlagEvent
