/*
 * Saves profile exports to the app's external Downloads folder and reads picked files back as
 * text.
 */
package app.file

import android.content.Context
import android.net.Uri
import android.os.Environment
import java.io.File
import java.io.IOException

/** Exports go to the app's Downloads folder on external storage. */
class FileProviderImpl(private val context: Context) : FileProvider {

    override fun writeExport(fileName: String, content: String): String? {
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: return null
        val file = File(dir, fileName)
        // Like a missing directory, a failed write returns null rather than a path.
        try { file.writeText(content) } catch (e: IOException) { return null }
        return file.absolutePath
    }

    /**
     * When the resolver returns no stream, the result is an empty string rather than null.
     */
    override fun resolvePath(uri: Uri): String =
        context.contentResolver.openInputStream(uri)?.bufferedReader()?.use { it.readText() }.orEmpty()
}
