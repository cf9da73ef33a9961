package app.file

import android.net.Uri

/** Reads and writes the files profiles are exported to and imported from. */
interface FileProvider {
    /** Writes content to a new file named fileName and returns its path, or null when it fails. */
    fun writeExport(fileName: String, content: String): String?

    /** Returns the text of the file the picker returned. */
    fun resolvePath(uri: Uri): String
}
