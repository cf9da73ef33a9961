package app.helpers

/** Event that carries a flag, such as a back press asking for exit. */
interface FlagEvent
