/*
 * Drives the altitude settings screen: it loads the list of geoid countries, tracks which country
 * is selected, and downloads, deletes and activates geoid models. Each download runs as a
 * coroutine on the IO dispatcher, with one job per model kept in downloadJobs. The
 * downloadProgress map marks which downloads are in progress and is posted through
 * downloadProgressData after every change. A finished download goes through loadGeoidModel, which
 * opens the data file that fits the coordinate from dataMessagesCache and hands it to the
 * GeoidSettings instance. Screen state ends up only in the isModelAvailable flag, which is fed by
 * deleteGeoidModel, loadGeoidModel and observeAltitudeState.
 */
package app.altitude

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ixtatro.DatFile
import app.ixtatro.GeoidSettings
import app.ixtatro.GeoidSettings.GeoidError.CAN_NOT_SELECT_GEOID_FILE_CORRUPT_FILE
import app.ixtatro.GeoidSettings.GeoidError.FAILED_TO_DOWNLOAD_GEOID_MODEL
import app.ixtatro.GeoidSettings.GeoidError.NO_DATA_FILE_FOUND
import app.core.ServiceRegistry
import app.data.DataMessagesCache
import app.helpers.AppHelpers
import app.network.GeoidModelsRepository
import app.network.RemoteConfigsRepository
import com.belredor.model.altitude.GeoidCountry
import com.belredor.model.altitude.GeoidModel
import com.google.gson.Gson
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.combine
import androidx.lifecycle.asFlow
import com.belredor.model.altitude.AltitudeReferenceType

class AltitudeConfigViewModel(
    val altitudeManager: GeoidSettings,
    private val remoteConfigsRepository: RemoteConfigsRepository,
    val geoidModelsRepository: GeoidModelsRepository,
    private val dataMessagesCache: DataMessagesCache,
) : ViewModel()  {

    /** True while the screen holds changes not applied yet; back then warns instead of leaving. */
    @JvmField var isModified = false

    /**
     * Only ModelAvailabilityState carries data; setAltitudeScreenState turns every other state
     * into a false isModelAvailable.
     */
    sealed class AltitudeScreenState {
        object IdleScreenState: AltitudeScreenState()
        class ModelAvailabilityState(val isAvailable: Boolean? = false): AltitudeScreenState()
        object LoadingScreenState: AltitudeScreenState()
    }

    sealed class GeoidModelState {
        class DownloadProgressState(val progress: Int) : GeoidModelState()
        data class RemoveGeoidModelState(val isInUse: Boolean = false) : GeoidModelState()
        object CancelledState : GeoidModelState()
        object DoneState : GeoidModelState()
    }

    /** True while Orthometric is chosen and no model is in use yet: the altitude screen then refuses back. */
    var isModelAvailable: Boolean = false

    val selectedCountry = altitudeManager.errorLiveData

    val selectedCountryIndex = MutableLiveData<Int>()
    val selectedCountryIndexLive: LiveData<Int> = selectedCountryIndex

    /**
     * Holds one entry per model being downloaded, starting at 0, and an entry blocks a second
     * download of the same model. The map object itself is posted, so observers read its current
     * contents rather than a snapshot.
     */
    val downloadProgress: MutableMap<GeoidModel, Int> = ConcurrentHashMap()
    private val downloadProgressLive = MutableLiveData<Map<GeoidModel, Int>>().apply { value = downloadProgress }
    val downloadProgressData: LiveData<Map<GeoidModel, Int>> = downloadProgressLive

    /**
     * Keeps the running download coroutine of each model so stopDownloadingGeoidModel and
     * deleteGeoidModel can cancel it.
     */
    private val downloadJobs = mutableMapOf<GeoidModel, Job>()

    val isLoadingCountries = MutableLiveData<Boolean>(false)

    val selectedGeoidFile = altitudeManager.selectedGeoidModel

    /**
     * With no replay or buffer, a result from deleteGeoidModel reaches only the collectors active
     * at that moment: true on success, false when any step threw.
     */
    private val eventChannel = MutableSharedFlow<Boolean>()
    val eventFlow = eventChannel.asSharedFlow()

    suspend fun deleteGeoidModel(model: GeoidModel, resetSelectedGeoidFile: Boolean) {
        // A model whose files are incomplete or still downloading is deleted too; its download
        // is cancelled.
        try {
            val countryName = getCountryNameForModel(model)
            // The download is cancelled before its files are deleted, so the job cannot keep
            // writing into a removed model.
            downloadJobs[model]?.cancel()
            geoidModelsRepository.deleteModel(countryName, model)
            downloadProgress.remove(model)
            downloadProgressLive.postValue(downloadProgress)
            downloadJobs.remove(model)

            if (resetSelectedGeoidFile) {
                altitudeManager.setSelectedGeoidFile(null)
            }

            eventChannel.emit(true)
            // The screen state follows whatever model GeoidSettings still holds after the reset,
            // not the model just deleted.
            if (altitudeManager.selectedGeoidModel != null) {
                setAltitudeScreenState(AltitudeScreenState.ModelAvailabilityState(true))
            } else {
                setAltitudeScreenState(AltitudeScreenState.ModelAvailabilityState(false))
            }
        } catch (e: Exception){
            e.printStackTrace()
            eventChannel.emit(false)
        }
    }

    fun downloadGeoidModel(model: GeoidModel) {
        // Both guards return before any state changes, so a rejected call leaves the progress map
        // and jobs untouched.
        if (model.files.isNullOrEmpty()) {
            Log.e(TAG, "downloadGeoidModel. Can not start, no files to load. Model: $model")
            return
        }
        if (downloadProgress.contains(model)) {
            Log.e(TAG, "downloadGeoidModel. already started downloading for $model")
            return
        }

        downloadProgress[model] = 0
        downloadProgressLive.postValue(downloadProgress)
        // Catches failures thrown outside the inner try, for example from loadGeoidModel after the
        // download. It applies the same cleanup and posts the error on the main thread.
        val downloadErrorHandler = CoroutineExceptionHandler { _, throwable ->
            Log.e(TAG, "downloadGeoidModel. Failed, reason: $throwable")
            val countryName = getCountryNameForModel(model)
            geoidModelsRepository.deleteModel(countryName, model)
            downloadProgress.remove(model)
            downloadProgressLive.postValue(downloadProgress)
            downloadJobs.remove(model)
            viewModelScope.launch(Dispatchers.Main) {
                altitudeManager.emitErrorForLiveData(FAILED_TO_DOWNLOAD_GEOID_MODEL)
            }
        }
        downloadJobs[model] = viewModelScope.launch(downloadErrorHandler + Dispatchers.IO) {
            val countryName = getCountryNameForModel(model)
            try {
                geoidModelsRepository.downloadModel(
                    model,
                    countryName
                ) { progress ->
                    downloadProgress[model] = progress
                    downloadProgressLive.postValue(downloadProgress)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
                geoidModelsRepository.deleteModel(countryName, model)
                downloadProgress.remove(model)
                downloadProgressLive.postValue(downloadProgress)
                downloadJobs.remove(model)
                altitudeManager.emitErrorForLiveData(FAILED_TO_DOWNLOAD_GEOID_MODEL)
                return@launch
            }
            // Runs after success, so the model can be downloaded again.
            downloadProgress.remove(model)
            downloadProgressLive.postValue(downloadProgress)
            downloadJobs.remove(model)

            // Explicitly load the file after downloading
            withContext(Dispatchers.Main) { loadGeoidModel(model) }
            // The model counts as available here even though loadGeoidModel may have returned
            // early with an error.
            setAltitudeScreenState(AltitudeScreenState.ModelAvailabilityState(true))
        }
    }

    fun getCountryNameForModel(model: GeoidModel): String {
        // The country list is the second part of the cached pair. A model is matched by name only,
        // and the result is an empty name when no country lists it.
        val countryList = altitudeManager.getCountriesLive().value?.second ?: emptyList()

        return countryList
            .find { country -> country.models.any { it.name == model.name } }
            ?.countryName ?: ""
    }

    fun getCountries(): LiveData<Pair<Int, List<GeoidCountry>>?> {
        val liveData = altitudeManager.getCountriesLive()
        // The cached LiveData is returned at once and refreshed in the background when the remote
        // list arrives.
        viewModelScope.launch(Dispatchers.IO) {
            isLoadingCountries.postValue(true)
            val countries = remoteConfigsRepository.getCountries()
            Log.d("AltitudeManager", "updateGeoidCountries $countries")
            // An empty remote result keeps the cached list and selection as they were.
            if (countries.isNotEmpty()) {
                // An index of -1 in the cached pair means no country is selected.
                val selectedCountry = altitudeManager.getCountriesLive().value?.let { (index, countries) ->
                    if (index != -1) countries[index] else null
                }
                if (selectedCountry != null) {
                    // The selection is kept by countryId, not by position. For example, a country
                    // that was at index 2 and is at index 0 in the new list is posted as (0,
                    // list), and its models are not posted again.
                    val index = countries.indexOfFirst { it.countryId == selectedCountry.countryId }
                    if (index == -1) {
                        val defaultIndex = 0
                        altitudeManager.getCountriesLive().postValue(Pair(defaultIndex, countries))
                        altitudeManager.getModelsLive().postValue(countries[defaultIndex].models)
                    } else {
                        altitudeManager.getCountriesLive().postValue(Pair(index, countries))
                    }
                } else {
                    val index = 0
                    altitudeManager.getCountriesLive().postValue(Pair(index, countries))
                    altitudeManager.getModelsLive().postValue(countries[index].models)
                }
            }
            isLoadingCountries.postValue(false)
        }
        return liveData
    }

    fun selectCountry(index: Int, it: GeoidCountry) {
        // Choosing the country that is already selected does nothing, so the preference is not
        // rewritten.
        if (altitudeManager.getCountriesLive().value?.first == index) return
        val countries = altitudeManager.getCountriesLive().value?.second
        if (countries != null) {
            val indexWithCountryFromValue = countries.indexOfFirst { country -> country.countryId == it.countryId }
            // The index from the caller must match the country's position in the cached list;
            // otherwise nothing is posted or saved.
            if (indexWithCountryFromValue != index) {
                Log.e("AltitudeManager", "Index does not match. Check why we have different lists.")
                return
            }
            Log.d("AltitudeManager", "selectCountry ${Pair(index, countries)}")
            altitudeManager.getCountriesLive().postValue(Pair(index, countries))
            altitudeManager.getModelsLive().postValue(it.models)

            // The whole country is stored as JSON under KEY_SELECTED_COUNTRY.
            ServiceRegistry.getPreferences(altitudeManager.getContext()).edit().putString(KEY_SELECTED_COUNTRY, Gson().toJson(it)).apply()
        } else {
            Log.e("AltitudeManager", "Can not select country. List is empty")
        }
    }

    fun loadGeoidModel(model: GeoidModel) {
        // An invalid model raises the corrupt-file error and leaves the current selection in
        // place.
        if (!geoidModelsRepository.isModelValid(getCountryNameForModel(model), model)) {
            altitudeManager.emitErrorForLiveData(CAN_NOT_SELECT_GEOID_FILE_CORRUPT_FILE)
            return
        }
        val currentViewportCoordinate = dataMessagesCache.model
        val countryName = getCountryNameForModel(model)
        val modelFiles = model.files?.filterNotNull()?.associateWith { geoidModelsRepository.getFile(countryName, it.url) } ?: emptyMap()
        // The first file whose boundaries contain the current coordinate wins. Files without
        // boundaries never match here.
        val selectedGeoidFile = modelFiles.filter { (geoidFile, _)
            -> geoidFile.boundaries?.contains(currentViewportCoordinate.latitude, currentViewportCoordinate.longitude) ?: false
        }.map { it.value }.firstOrNull()

        val datGeoidFile: DatFile? = if (selectedGeoidFile == null) {
            val allGeoidFiles = ArrayList(modelFiles.values.map { altitudeManager.openGeoidFile(it) })
            // Without a containing file, every file is opened and AppHelpers.findBestMatchingFile
            // chooses one. If it throws, the result is the no-data error below.
            val bestFile = try {
                AppHelpers.findBestMatchingFile(currentViewportCoordinate.latitude, currentViewportCoordinate.longitude, allGeoidFiles)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            // Close every opened file except the chosen one
            for (geoidFile in allGeoidFiles) {
                // Files are matched by path, so the reader of the chosen file stays open. When
                // nothing is chosen, every reader is closed.
                if (geoidFile.filePath != bestFile?.filePath) {
                    geoidFile.reader.close()
                }
            }
            bestFile
        } else {
            altitudeManager.openGeoidFile(selectedGeoidFile)
        }

        if (datGeoidFile == null) {
            altitudeManager.emitErrorForLiveData(NO_DATA_FILE_FOUND)
            return
        }

        // The pair ties the model's name to the opened file.
        altitudeManager.setSelectedGeoidFile(Pair(model.name, datGeoidFile))

        // Assigning value directly requires the main thread, which is why downloadGeoidModel
        // switches to Dispatchers.Main before calling this.
        altitudeManager.currentGeoidNameSource.value = getCountryNameForModel(model)

        if (altitudeManager.selectedGeoidModel != null) {
            setAltitudeScreenState(AltitudeScreenState.ModelAvailabilityState(true))
        } else {
            setAltitudeScreenState(AltitudeScreenState.ModelAvailabilityState(false))
        }
    }

    fun setAltitudeScreenState(altitudeScreenState: AltitudeScreenState) {
        viewModelScope.launch {
            if (altitudeScreenState is AltitudeScreenState.ModelAvailabilityState) {
                // The flag is set to the inverse. For example, ModelAvailabilityState(false) sets
                // it to true, while ModelAvailabilityState(true) or any other state sets it to
                // false. It is updated in a coroutine on viewModelScope, not synchronously.
                isModelAvailable = altitudeScreenState.isAvailable == false
            } else {
                isModelAvailable = false
            }
        }
    }

    /**
     * While collected, keeps the screen state in step with the reference type and the selected
     * model: Orthometric needs a model, the other types none.
     */
    suspend fun observeAltitudeState() {
        // combine emits only once both LiveData have a value, and then again whenever either one
        // changes. The collection never ends by itself, so it lasts as long as the caller's
        // coroutine.
        altitudeManager.altitudeType.asFlow().combine(altitudeManager.selectedModelData.asFlow()) { type, model ->
            (type == AltitudeReferenceType.ORTHOMETRIC) to (model != null)
        }.collect { (orthometric, hasModel) ->
            setAltitudeScreenState(
                if (orthometric) AltitudeScreenState.ModelAvailabilityState(hasModel)
                else AltitudeScreenState.IdleScreenState
            )
        }
    }

    fun stopDownloadingGeoidModel(geoidModel: GeoidModel) {
        val downloadJob = downloadJobs[geoidModel]
        Log.e(TAG, "stopDownloadingGeoidModel. geoidModel: $geoidModel job: $downloadJob")
        // Without a recorded job the call does nothing, so finished or failed downloads keep their
        // files.
        if (downloadJob != null) {
            downloadJob.cancel()
            val countryName = getCountryNameForModel(geoidModel)
            geoidModelsRepository.deleteModel(countryName, geoidModel)
            downloadProgress.remove(geoidModel)
            downloadProgressLive.postValue(downloadProgress)
            downloadJobs.remove(geoidModel)
        }
    }

    companion object {
        private const val TAG = "AltitudeConfigViewModel"
        /**
         * Preference key under which selectCountry saves the chosen country.
         */
        private const val KEY_SELECTED_COUNTRY = "altitude_selected_country"
    }
}
