/*
 * Keeps the datum shift settings in memory and in the preferences store, and mirrors each one into
 * LiveData for observers. The init block loads the saved offset switch, corrections and unit.
 * Because it goes through the useOffsets and corrections setters, loading also re-posts and
 * re-saves those values. Several properties return the same LiveData objects, so observers of any
 * of them see the same updates.
 */
package app.zalbelor

import androidx.lifecycle.MutableLiveData

import app.core.ServiceRegistry
import app.helpers.SingleLiveEvent

import com.belredor.model.zalbelor.ComputeShiftUnit
import com.belredor.model.zalbelor.ComputedShiftData
import com.belredor.model.zalbelor.Correction
import com.belredor.model.zalbelor.CorrectionType
import com.belredor.model.zalbelor.ZalbeLorUnitType
import com.belredor.model.zalbelor.StoredCorrections
import com.google.gson.Gson

import app.settings.SettingsStore

class ZalbeLorSettings(val preferences: SettingsStore) {

    /**
     * Created on first read from the datum_shift_unit_type key, falling back to DD_dddddddd when
     * the name is empty or unknown; later reads return the cached object.
     */
    var unitType: MutableLiveData<ZalbeLorUnitType>? = null
        get() {
            if (field == null) {
                val liveData = MutableLiveData<ZalbeLorUnitType>()
                field = liveData
                val unitTypeString = ServiceRegistry.getPreferences(preferences.context)
                    .getString("datum_shift_unit_type", "")
                liveData.value = unitTypeString?.let { str ->
                    try {
                        ZalbeLorUnitType.valueOf(str)
                    } catch (e: IllegalArgumentException) {
                        null
                    }
                } ?: ZalbeLorUnitType.DD_dddddddd
            }
            return field
        }
    var useOffsets: Boolean = false
        set(value) {
            // Each assignment updates the field, posts to useOffsetsLiveData and saves under
            // useoffsets.
            field = value
            useOffsetsLiveData.postValue(value)
            ServiceRegistry.getPreferences(preferences.context)
                .edit()
                .putBoolean("useoffsets", value)
                .apply()
        }
    var useOffsetsLiveData = MutableLiveData<Boolean>()

    /** Whether the datum shift offsets are applied. */
    val enabled: Boolean get() = useOffsets
    val offsetInUse: Boolean get() = useOffsets
    val useOffsetsData: MutableLiveData<Boolean> = useOffsetsLiveData
    val enabledLiveData: MutableLiveData<Boolean> get() = useOffsetsLiveData
    var correctionsLiveData = MutableLiveData<Map<CorrectionType, Correction>>()
    val correctionsLiveDataPublic: MutableLiveData<Map<CorrectionType, Correction>> = correctionsLiveData
    var corrections: Map<CorrectionType, Correction> = emptyMap()
        set(value) {
            field = value
            correctionsLiveData.postValue(value)
            val correctionsStoring = StoredCorrections(value)
            // Saved as StoredCorrections JSON under datum_shift_correction, the key init reads
            // back, so writer and reader must keep the same format.
            val json = Gson().toJson(correctionsStoring)
            ServiceRegistry.getPreferences(preferences.context)
                .edit()
                .putString("datum_shift_correction", json)
                .apply()
        }

    /**
     * The corrections property already has a setter named setCorrections on the JVM, so this
     * method needs a different JVM name; both routes persist the map.
     */
    @JvmName("applyCorrections")
    fun setCorrections(value: Map<CorrectionType, Correction>) {
        corrections = value
    }

    val unitTypeLiveData = MutableLiveData<ComputeShiftUnit>()

    val unitTypeDataPublic: MutableLiveData<ComputeShiftUnit> = unitTypeLiveData

    val computedShiftData = SingleLiveEvent<ComputedShiftData>()
    var computedShiftDataPublic: MutableLiveData<ComputedShiftData> = computedShiftData

    val progressLiveData = MutableLiveData<Boolean>(true)
    val progressDataPublic: MutableLiveData<Boolean> = progressLiveData

    init {
        useOffsets = ServiceRegistry.getPreferences(preferences.context).getBoolean("useoffsets", false)

        val correctionJson = ServiceRegistry.getPreferences(preferences.context)
            .getString("datum_shift_correction", null)
        // JSON that cannot be parsed is printed and treated as no corrections, which leaves an
        // empty map instead of failing construction.
        val correctionStored = correctionJson?.let { json ->
            try {
                Gson().fromJson(json, StoredCorrections::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
        corrections = correctionStored?.corrections ?: emptyMap()

        // Reads the same key as the unitType getter but parses it as ComputeShiftUnit, also
        // defaulting to DD_dddddddd.
        val unitTypeString = ServiceRegistry.getPreferences(preferences.context)
            .getString("datum_shift_unit_type", "")
        val computeUnit = unitTypeString?.let { s ->
            try {
                ComputeShiftUnit.valueOf(s)
            } catch (e: IllegalArgumentException) { null }
        } ?: ComputeShiftUnit.DD_dddddddd
        unitTypeLiveData.value = computeUnit
    }
}
