package app.helpers

/** Opens a URL given as text. */
interface UrlLauncher {
    fun open(intent: String)
}
