/*
 * After every edit of a watched field, recomputes a shift value and hands the Double result to
 * resultCallback. Each edit registers a fresh observer on currentFieldValues of the routine's view
 * model, bound to owner. That observer lives on until the following edit, so any later change to
 * the field value map recomputes the value again without further typing.
 */
package app.ui.zalbelor

import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.belredor.eostoolspro.ui.settings.zalbelor.ComputeShiftCalculationsRoutine
import com.belredor.model.zalbelor.CardinalDirectionValueForFields
import com.belredor.model.zalbelor.ComputeShiftUnit

class ComputeShiftTextWatcher(
    private val routine : ComputeShiftCalculationsRoutine,
    private val owner : LifecycleOwner,
    private val resultCallback : (Double) -> Unit
) : TextWatcher {
    /**
     * The single observer registered by this watcher, held so the next edit can remove it; null
     * until the first edit.
     */
    private var observer: Observer<MutableMap<CardinalDirectionValueForFields, Int>>? = null

    override fun beforeTextChanged(
        s: CharSequence,
        start: Int,
        count: Int,
        after: Int
    ) {
        // Do nothing
    }

    override fun onTextChanged(
        s: CharSequence,
        start: Int,
        before: Int,
        count: Int
    ) {
        // Do nothing
    }

    override fun afterTextChanged(s: Editable) {
        // The observer of the previous edit goes, so only one stays; the new one gets the
        // current value at once.
        observer?.let { routine.zalbeLorComputeViewModel.currentFieldValues.removeObserver(it) }
        observer = Observer<MutableMap<CardinalDirectionValueForFields, Int>> { currentFieldValues ->
            currentFieldValues?.let {
                // Taken when the observer runs rather than at the edit; DD_dddddddd stands in when
                // no unit is set.
                val unit = routine.zalbeLorComputeViewModel.currentZalbeLorUnit.value
                    ?: ComputeShiftUnit.DD_dddddddd
                resultCallback(
                    ComputeShiftCalculationsRoutine.computeShiftValue(
                        routine,
                        currentFieldValues,
                        unit,
                        routine.fieldsOnWatch,
                        routine.latitudeField,
                        routine.longitudeField,
                        routine.firstAltitudeField,
                        routine.secondAltitudeField
                    )
                )
            }
        }.also { routine.zalbeLorComputeViewModel.currentFieldValues.observe(owner, it) }
    }
}
