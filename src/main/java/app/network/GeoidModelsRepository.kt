package app.network

import android.content.Context
import com.belredor.model.altitude.GeoidModel
import java.io.File
import kotlinx.coroutines.ensureActive
import kotlin.coroutines.coroutineContext

/**
 * Downloads geoid model files from the file server and keeps them under
 * "Geoid models/<country name>/" in the app's external files directory.
 */
class GeoidModelsRepository(private val context: Context, private val api: NetworkApi) {

    /** Local file of one model file url of the given country. */
    fun getFile(countryName: String, url: String): File =
        File(File(File(context.getExternalFilesDir(null), "Geoid models"), countryName), url.substringAfterLast('/'))

    /** A model is valid when every one of its files is on disk. */
    fun isModelValid(countryName: String, model: GeoidModel): Boolean =
        !model.files.isNullOrEmpty() && model.files.filterNotNull().all { getFile(countryName, it.url).exists() }

    fun isModelInstalled(countryName: String, model: GeoidModel): Boolean = isModelValid(countryName, model)

    fun deleteModel(countryName: String, model: GeoidModel) {
        model.files?.filterNotNull()?.map { getFile(countryName, it.url) }?.forEach { it.delete(); File(it.path + ".part").delete() }
    }

    /** Downloads every file of the model, reporting the overall progress in percent; stops once its job is cancelled. */
    suspend fun downloadModel(model: GeoidModel, countryName: String, onProgress: (Int) -> Unit) {
        val files = model.files?.filterNotNull() ?: return
        files.forEachIndexed { index, geoidFile ->
            val body = api.downloadFile(geoidFile.url).execute().body() ?: throw IllegalStateException("No body for ${geoidFile.url}")
            val target = getFile(countryName, geoidFile.url)
            val part = File(target.path + ".part")
            target.parentFile?.mkdirs()
            val total = body.contentLength()
            body.byteStream().use { input ->
                part.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    var read = 0L
                    while (true) {
                        val count = input.read(buffer)
                        if (count < 0) break
                        coroutineContext.ensureActive()
                        output.write(buffer, 0, count)
                        read += count
                        val fileShare = if (total > 0) read.toDouble() / total else 0.0
                        onProgress(((index + fileShare) * 100 / files.size).toInt())
                    }
                }
            }
            if (part.exists() && !part.renameTo(target)) throw IllegalStateException("Cannot move ${part.name} into place")
        }
        onProgress(100)
    }
}
