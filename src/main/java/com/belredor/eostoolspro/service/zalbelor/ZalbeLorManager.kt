/*
 * Holds latitude, longitude and altitude corrections and a flag enabling them, keeping each value
 * in a field, a LiveData for observers and the preferences store. Both setters update all three
 * together. The init block loads the stored values and passes them back through the setters, so
 * they are republished and rewritten at construction. The getters return zero while offsets are
 * disabled or a correction is missing.
 */
package com.belredor.eostoolspro.service.zalbelor

import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.settings.AppPreferences as PreferencesProvider
import java.math.BigDecimal

class ZalbeLorManager(private val preferences: PreferencesProvider) {

    private val offsetsEnabledLive = MutableLiveData<Boolean>()
    val offsetsEnabledData : LiveData<Boolean> = offsetsEnabledLive
    private val correctionsLive = MutableLiveData<Map<CorrectionType, Correction>>()
    val correctionsData : MutableLiveData<Map<CorrectionType, Correction>> = correctionsLive

    var offsetsEnabled = false
        private set

    private var corrections: Map<CorrectionType, Correction> = mapOf()

    init {
        setUseOffsets(preferences.getUseZalbeLorOffset())
        setCorrections(preferences.getZalbeLorCorrection()?.corrections ?: mapOf())
    }

    fun getLatitudeCorrection(): Float {
        if (!offsetsEnabled) {
            return 0F
        }

        return corrections[CorrectionType.LATITUDE]?.getValue() ?: 0F
    }

    fun getLongitudeCorrection(): Float {
        if (!offsetsEnabled) {
            return 0F
        }

        return corrections[CorrectionType.LONGITUDE]?.getValue() ?: 0F
    }

    fun getAltitudeCorrection(): Float {
        if (!offsetsEnabled) {
            return 0F
        }

        return corrections[CorrectionType.ALTITUDE]?.getValue() ?: 0F
    }

    fun setCorrections(value: Map<CorrectionType, Correction>) {
        corrections = value
        // LiveData.value may only be set on the main thread, so this setter, the other setter and
        // the constructor must run there.
        correctionsLive.value = value

        preferences.setZalbeLorCorrection(StoredCorrections(value))
    }

    fun setUseOffsets(useOffsets: Boolean) {
        offsetsEnabled = useOffsets
        offsetsEnabledLive.value = useOffsets

        preferences.setUseZalbeLorOffset(useOffsets)
    }

    @Keep
    data class StoredCorrections(
        val corrections: Map<CorrectionType, Correction>
    )

    @Keep
    data class Correction(val from: String, val to: String) {

        /**
         * Subtracts in BigDecimal so decimal strings stay exact until the final Float conversion;
         * for example, from "52.10" to "52.25" gives 0.15. Strings that are not decimal numbers
         * throw NumberFormatException.
         */
        fun getValue(): Float {
            val toValue = BigDecimal(to)
            val fromValue = BigDecimal(from)

            return toValue.subtract(fromValue).toFloat()
        }
    }

    @Keep
    enum class CorrectionType {
        LATITUDE,
        LONGITUDE,
        ALTITUDE
    }
}
