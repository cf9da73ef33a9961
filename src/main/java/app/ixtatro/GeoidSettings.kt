/*
 * Holds the altitude reference type and the chosen geoid model, and exposes both to observers as
 * LiveData and a StateFlow. The constructor restores the saved reference type and model from
 * preferences and takes the shown model name from the saved model path. After that,
 * setReferenceType and setSelectedModel keep the LiveData, the orthometric flag and the stored
 * preferences in step. The country, model and flag LiveData are created only when first requested,
 * and each is filled once. readModelFile parses a model file's header into a DatFile, which keeps
 * the mapped reader.
 */
package app.ixtatro

import android.content.Context
import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import app.core.ServiceRegistry
import app.event.Event
import app.settings.AppPreferences
import com.belredor.eostoolspro.R
import com.belredor.model.altitude.AltitudeReferenceType
import com.belredor.model.altitude.GeoidCountry
import com.belredor.model.altitude.GeoidModel
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import kotlinx.coroutines.flow.MutableStateFlow

class GeoidSettings (private val settings: AppPreferences){
    /**
     * Each error carries the string resource shown to the user; emitError wraps it in an Event
     * before posting.
     */
    enum class GeoidError(@StringRes val messageResId: Int) {
        NO_DATA_FILE_FOUND(R.string.can_not_select_geoid_some_uncaught_exception),
        CAN_NOT_SELECT_GEOID_FILE_CORRUPT_FILE(R.string.can_not_select_geoid_corrupted_file),
        FAILED_TO_DOWNLOAD_GEOID_MODEL(R.string.failed_to_download_geoid_file)
    }
    private val _errors = MutableLiveData<Event<GeoidError>>()
    private val _referenceType = MutableLiveData<AltitudeReferenceType>()
    val referenceType = _referenceType
    /**
     * Kept equal to _referenceType by setReferenceType; init replaces this ELLIPSOIDAL default
     * with the saved type.
     */
    var currentReferenceType: AltitudeReferenceType = AltitudeReferenceType.ELLIPSOIDAL
    /**
     * Stays empty unless init finds both a saved name and a saved path; geoidName is the LiveData
     * view of this flow.
     */
    private val geoidNameSource = MutableStateFlow("")

    val geoidName = geoidNameSource.asLiveData()

    /**
     * These three are created by their getters on first call, not in the constructor.
     */
    private var orthometricFlag: MutableLiveData<Boolean>? = null
    private var countriesLive: MutableLiveData<Pair<Int, List<GeoidCountry>>?>? = null
    private var modelsLive: MutableLiveData<List<GeoidModel>>? = null

    /**
     * Set at once, while _selectedModel gets its value through postValue and can lag behind until
     * the main thread runs.
     */
    private var selectedModel: Pair<String, DatFile>? = null
    private val _selectedModel = MutableLiveData<Pair<String, DatFile>?>()
    val selectedModelData = _selectedModel

    val errors: MutableLiveData<Event<GeoidError>> get() = _errors

    init {
        setReferenceType(
            settings.readReferenceType(AltitudeReferenceType.ELLIPSOIDAL) ?: AltitudeReferenceType.ELLIPSOIDAL
        )

        // Restoring also writes the model back through saveGeoidModel, so a model that fails to
        // load is stored as empty name and path.
        setSelectedModel(loadSavedModel())

        val preferences = ServiceRegistry.getPreferences(settings.context)
        val geoidModelName = preferences.getString("altitude_geoid_model_name", null)
        val geoidModelPath = preferences.getString("altitude_geoid_model_path", null)

        var countryAndModelName: String? = null
        if (!(geoidModelName.isNullOrBlank() || geoidModelPath.isNullOrBlank())) {
            // the name is the path segment following the "Geoid models" directory
            val pathWithoutPathPrefix = geoidModelPath.split("/")
            val indexOfGeoidDir = pathWithoutPathPrefix.indexOf("Geoid models")
            val modelNameResult = pathWithoutPathPrefix[indexOfGeoidDir + 1]

            //set initial value
            countryAndModelName = modelNameResult
        }
        if (countryAndModelName != null) {
            geoidNameSource.value = countryAndModelName
        }

        setReferenceType(
            settings.readReferenceType(AltitudeReferenceType.ELLIPSOIDAL) ?: AltitudeReferenceType.ELLIPSOIDAL
        )
        setSelectedModel(loadSavedModel())
    }

    /**
     * Returns null when the saved name or path is blank, or when reading the file throws
     * IOException; otherwise it pairs the saved name with the parsed DatFile. Other exception
     * types are not caught.
     */
    fun loadSavedModel(): Pair<String, DatFile>? {
        val preferences = ServiceRegistry.getPreferences(settings.context)
        val geoidModelName = preferences.getString("altitude_geoid_model_name", null)
        val geoidModelPath = preferences.getString("altitude_geoid_model_path", null)

        if (geoidModelName.isNullOrBlank() || geoidModelPath.isNullOrBlank()) {
            return null
        }

        val geoidModelFile = geoidModelPath?.let { File(it) }
        // A missing file makes FileInputStream throw, and that exception is turned into null.
        val geoidModel: DatFile? = geoidModelFile?.let {
            try {
                readModelFile(it)
            } catch (e: IOException) {
                null
            }
        }
        return if (geoidModelName != null && geoidModel != null) {
            Pair(
                geoidModelName,
                geoidModel
            )
        } else {
            null
        }
    }

    /**
     * The list is read from the stored country only on the first call. Later calls return the same
     * LiveData without reading it again, and the first value arrives through postValue.
     */
    fun getModelsLive(): MutableLiveData<List<GeoidModel>> {
        if (modelsLive == null) {
            modelsLive = MutableLiveData()

            val availableModels = settings.readGeoidCountry()?.models ?: emptyList()
            modelsLive?.postValue(availableModels)
        }

        return modelsLive!!
    }

    /**
     * A saved country is wrapped as a one-item list with index 0; with no saved country, null is
     * posted.
     */
    fun getCountriesLive(): MutableLiveData<Pair<Int, List<GeoidCountry>>?> {
        if (countriesLive == null) {
            countriesLive = MutableLiveData()

            val country = settings.readGeoidCountry()

            if (country == null) {
                countriesLive?.postValue(null)
            } else {
                countriesLive?.postValue(Pair(
                    0,
                    listOf(country)
                ))
            }
        }

        return countriesLive!!
    }

    /**
     * The first value comes from the referenceType LiveData. Because it is set with setValue, the
     * first call must happen on the main thread.
     */
    fun getOrthometricFlag(): MutableLiveData<Boolean> {
        if (orthometricFlag == null) {
            orthometricFlag = MutableLiveData()

            orthometricFlag?.value = referenceType.value == AltitudeReferenceType.ORTHOMETRIC
        }

        return orthometricFlag!!
    }

    /**
     * The reference type and the LiveData are updated before the flag, so the flag is computed
     * from the new value. The name is then stored under two preference keys. setValue means this
     * must run on the main thread.
     */
    fun setReferenceType(value: AltitudeReferenceType) {
        currentReferenceType = value
        _referenceType.value = value

        getOrthometricFlag().value = currentReferenceType == AltitudeReferenceType.ORTHOMETRIC
        ServiceRegistry.getPreferences(settings.context).edit().putString("settings_altitudreference", value.name).putString("altitude_reference_type", value.name).apply()
    }

    /**
     * Null saves an empty name and path, which loadSavedModel later reads as no model. The full
     * absolute filePath of the DatFile is saved.
     */
    fun setSelectedModel(value: Pair<String, DatFile>?) {
        selectedModel = value

        if (selectedModel == null) {
            _selectedModel.postValue(null)
            settings.saveGeoidModel("", "")
        } else {
            _selectedModel.postValue(Pair(
                selectedModel!!.first,
                selectedModel!!.second
            ))

            settings.saveGeoidModel(selectedModel!!.first, selectedModel!!.second.filePath)
        }
    }

    /**
     * postValue delivers only the last of several errors posted before the main thread runs.
     */
    fun emitError(error: GeoidError) {
        _errors.postValue(Event(error))
    }
    /**
     * The same object as errors.
     */
    val errorLiveData: MutableLiveData<Event<GeoidError>> get() = _errors

    val selectedGeoidModel: Pair<String, DatFile>? get() = selectedModel

    val currentGeoidNameSource: MutableStateFlow<String> get() = geoidNameSource

    fun getContext(): Context = settings.context

    /** The search typed for the country list. */
    val query = MutableLiveData<String>()

    val referenceTypeLive: MutableLiveData<AltitudeReferenceType> get() = referenceType

    /**
     * referenceType, referenceTypeLive and altitudeType all return one LiveData.
     */
    val altitudeType: MutableLiveData<AltitudeReferenceType> get() = referenceType

    /** The country and model choice is shown only for orthometric heights. */
    val countryPanelVisible: MutableLiveData<Boolean> get() = getOrthometricFlag()

    /**
     * Both this and getGeoidModels go through getModelsLive, so they share its single lazily
     * filled LiveData.
     */
    val geoidModelsLive: MutableLiveData<List<GeoidModel>> get() = getModelsLive()

    fun getGeoidModels(): MutableLiveData<List<GeoidModel>> = getModelsLive()

    /** The selected model (name and file). */
    val selectedCountry: MutableLiveData<Pair<String, DatFile>?> get() = _selectedModel

    /**
     * The same LiveData as selectedModelData and selectedCountry.
     */
    val selectedModelLive: MutableLiveData<Pair<String, DatFile>?> get() = _selectedModel

    fun emitErrorForLiveData(error: GeoidError) = emitError(error)

    fun setSelectedGeoidFile(value: Pair<String, DatFile>?) = setSelectedModel(value)

    /**
     * Unlike loadSavedModel, this lets a missing or unreadable file throw to the caller.
     */
    fun openGeoidFile(file: File): DatFile = readModelFile(file)

    companion object {
        @JvmStatic
        fun readModelFile(model: File): DatFile {
            val input = FileInputStream(model)
            val reader = MappedFileReader(input)
            val latMin = reader.buffer.getDouble()
            reader.buffer.getDouble().let {
                // lonMin is wrapped into the range -180 to 180 once: 200 becomes -160, -190
                // becomes 170, and values already in range are kept.
                if (it > 180.0) {
                    it - 180 + -180
                } else if (it < -180.0) {
                    it + 360
                } else {
                    it
                }
            }.let { LonMin ->
                val latDelt = reader.buffer.getDouble()
                val lonDelta = reader.buffer.getDouble()
                val latNum = reader.buffer.getInt()
                val lonNum = reader.buffer.getInt()
                val iKind = reader.buffer.getInt()
                val fileName = model.name
                // The absolute path is kept, so setSelectedModel stores a path that loadSavedModel
                // can reopen.
                val pathToFile = model.absolutePath
                return DatFile(
                    fileName,
                    pathToFile,
                    reader,
                    DatFile.DatHeader(
                        latMin,
                        LonMin,
                        latDelt,
                        lonDelta,
                        latNum,
                        lonNum,
                        iKind
                    )
                )
            }
        }
    }
}
