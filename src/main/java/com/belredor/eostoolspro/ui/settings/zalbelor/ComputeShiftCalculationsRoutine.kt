/*
 * Keeps two text watchers attached to a pair of input fields while the observed lifecycle is
 * resumed, and detaches them on pause. The pair depends on fieldsOnWatch: the latitude and
 * longitude mask fields for Latitude or Longitude, and the two altitude fields otherwise. The
 * companion turns degree-minute-second text into a number and computes a signed difference between
 * the two fields, weighted by cardinal multipliers. Both watchers receive this routine and the
 * same resultCallback.
 */
package com.belredor.eostoolspro.ui.settings.zalbelor

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.OnLifecycleEvent
import app.ui.zalbelor.ComputeShiftRoutineWatcher
import app.ui.zalbelor.ComputeShiftTextWatcher
import app.ui.zalbelor.ZalbeLorViewModel
import app.ui.zalbelor.dmsToSeconds
import com.belredor.eostoolspro.ui.components.config.zalbelor.maskara.widget.MaskEditText
import com.belredor.model.zalbelor.CardinalDirectionValueForFields
import com.belredor.model.zalbelor.ComputeShiftUnit
import com.belredor.model.zalbelor.FieldsType
import com.google.android.material.textfield.TextInputEditText

class ComputeShiftCalculationsRoutine(
    lifecycle: Lifecycle,
    val zalbeLorComputeViewModel: ZalbeLorViewModel,
    lifecycleOwner: LifecycleOwner,
    val fieldsOnWatch: FieldsType,
    val latitudeField: MaskEditText?,
    val longitudeField: MaskEditText?,
    val firstAltitudeField: TextInputEditText?,
    val secondAltitudeField: TextInputEditText?,
    resultCallback: (Double) -> Unit
) : LifecycleObserver {

    init {
        lifecycle.addObserver(this)
    }

    /**
     * The first watcher goes on latitudeField or firstAltitudeField, and the second on
     * longitudeField or secondAltitudeField. The same two instances are reused on every resume and
     * pause.
     */
    val firstFieldWatcher = ComputeShiftTextWatcher(this, lifecycleOwner, resultCallback)
    val secondFieldWatcher = ComputeShiftRoutineWatcher(this, lifecycleOwner, resultCallback)

    companion object {
        @JvmStatic
        fun toDecimalDegrees(input: String, unit: ComputeShiftUnit): Double
        {
            return when(unit) {
                ComputeShiftUnit.DD_dddddddd -> {
                    return dmsToSeconds(input)
                }
                ComputeShiftUnit.DD_mm_ss_sss -> {
                    if (input.isNotEmpty())
                    {
                        val (deg, min, sec) = input.split("°", "'", "\"").take(3)
                        val degree = deg.trim().toInt()
                        val minute = min.trim().toInt()
                        val second = sec.trim().toDouble()
                        // The result is the total in seconds. For example, 12*3600 + 30*60 + 15.5
                        // = 45015.5.
                        return (degree * 3600) + (minute * 60) + second
                    } else return 0.0
                }
            }
        }

        // A field whose text is empty contributes zero to the difference.
        @JvmStatic
        fun computeShiftValue(
            zalbeLorComputeViewModel: ComputeShiftCalculationsRoutine,
            cardinalValues: Map<CardinalDirectionValueForFields, Int>,
            unit: ComputeShiftUnit,
            fieldsType: FieldsType,
            latitudeField: MaskEditText?,
            longitudeField: MaskEditText?,
            firstAltitudeField: TextInputEditText?,
            secondAltitudeField: TextInputEditText?
        ): Double {
            // A direction missing from the map defaults to 0, which cancels the term it
            // multiplies.
            val latitudeTo = cardinalValues[CardinalDirectionValueForFields.Lat_to] ?: 0
            val latitudeFrom = cardinalValues[CardinalDirectionValueForFields.Lat_From] ?: 0
            val longitudeTo = cardinalValues[CardinalDirectionValueForFields.Long_To] ?: 0
            val longitudeFrom = cardinalValues[CardinalDirectionValueForFields.Long_From] ?: 0
            return when(fieldsType) {
                FieldsType.Latitude -> {
                    if (null == latitudeField || null == longitudeField) return 0.0
                    // An empty field's term is multiplied by 0.0, so it adds nothing, and two
                    // empty fields give 0.0. Otherwise the result is longitudeField seconds times
                    // Lat_to minus latitudeField seconds times Lat_From. For example, 30 and 10
                    // seconds with multipliers 1 and -1 give 30 - (-10) = 40. Emptiness is checked
                    // on text, but the value is parsed from masked.
                    if (latitudeField.text?.isEmpty() == true && longitudeField.text?.isEmpty() == true) (latitudeTo * 0.0) - (latitudeFrom * 0.0)
                    else if (latitudeField.text?.isEmpty() == true) toDecimalDegrees(longitudeField.masked, unit) * latitudeTo - (latitudeFrom * 0.0)
                    else if (longitudeField.text?.isEmpty() == true) latitudeTo * 0.0 - (toDecimalDegrees(latitudeField.masked, unit) * latitudeFrom)
                    else {
                        val latFirst = toDecimalDegrees(latitudeField.masked, unit)
                        toDecimalDegrees(longitudeField.masked, unit) * latitudeTo - (latFirst * latitudeFrom)
                    }
                }
                // This is the same formula as Latitude with the Long_To and Long_From multipliers,
                // and it still reads latitudeField and longitudeField.
                FieldsType.Longitude -> {
                    if (null == latitudeField || null == longitudeField) return 0.0
                    if (latitudeField.text?.isEmpty() == true && longitudeField.text?.isEmpty() == true) (longitudeTo * 0.0) - (longitudeFrom * 0.0)
                    else if (latitudeField.text?.isEmpty() == true) toDecimalDegrees(longitudeField.masked, unit) * longitudeTo - (longitudeFrom * 0.0)
                    else if (longitudeField.text?.isEmpty() == true) longitudeTo * 0.0 - (toDecimalDegrees(latitudeField.masked, unit) * longitudeFrom)
                    else {
                        val lonFirst = toDecimalDegrees(latitudeField.masked, unit)
                        toDecimalDegrees(longitudeField.masked, unit) * longitudeTo - (lonFirst * longitudeFrom)
                    }

                }
                FieldsType.Altitude -> {

                    // A missing altitude field yields 0.0 as the when value rather than by an
                    // early return.
                    if (null == firstAltitudeField || null == secondAltitudeField) 0.0
                    else {
                        val firstParseException = firstAltitudeField.text
                        val secondParseException = secondAltitudeField.text
                        // Empty or non-numeric text, including a null text rendered as "null",
                        // counts as 0.0. The result is second minus first, so 120 and 150.5 give
                        // 30.5.
                        val firstAltitude = "$firstParseException".toDoubleOrNull() ?: 0.0
                        val secondAltitude = "$secondParseException".toDoubleOrNull() ?: 0.0
                        secondAltitude - firstAltitude
                    }


                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun start() {

        // Both coordinate types watch the coordinate pair, and every other type watches the
        // altitude pair. Null fields are skipped.
        if (fieldsOnWatch == FieldsType.Latitude || fieldsOnWatch == FieldsType.Longitude) {

            latitudeField?.addTextChangedListener(firstFieldWatcher)

            longitudeField?.addTextChangedListener(secondFieldWatcher)
        } else {

            firstAltitudeField?.addTextChangedListener(firstFieldWatcher)

            secondAltitudeField?.addTextChangedListener(secondFieldWatcher)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun stop() {

        // This branch mirrors start(), so the listeners added there are removed from the same
        // fields. Removing them on each pause keeps repeated resumes from stacking duplicate
        // listeners.
        if (fieldsOnWatch == FieldsType.Latitude || fieldsOnWatch == FieldsType.Longitude) {

            latitudeField?.removeTextChangedListener(firstFieldWatcher)

            longitudeField?.removeTextChangedListener(secondFieldWatcher)
        } else {

            firstAltitudeField?.removeTextChangedListener(firstFieldWatcher)

            secondAltitudeField?.removeTextChangedListener(secondFieldWatcher)
        }
    }

}
