/*
 * Connects an input, an offset and a result text field to three text watchers. The watchers share
 * this object, the correction type and the error callback. The constructor registers this object
 * with the lifecycle. The watchers are then attached to the fields on resume and removed on pause,
 * so text changes reach them only between those events.
 */
package com.belredor.eostoolspro.ui.config.zalbelor

import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.belredor.model.zalbelor.CorrectionType
import com.google.android.material.textfield.TextInputEditText
import app.zalbelor.ui.OffsetInputWatcher
import app.zalbelor.ui.ResultTextWatcher
import app.zalbelor.ui.ValueInputWatcher

class ZalbeLorCalculationRoutine(
        lifecycle : Lifecycle,
        type: CorrectionType,
        inputField : TextInputEditText,
        offsetField : TextInputEditText,
        resultField : TextInputEditText,
        errorHandler: CalculationCallback
) : LifecycleObserver {

    val valueField: TextView = inputField

    val offsetField : TextInputEditText = offsetField

    val resultField: TextInputEditText = resultField

    private val offsetWatcher :OffsetInputWatcher

    private val resultWatcher :ResultTextWatcher

    private val valueWatcher:ValueInputWatcher

    init {
        lifecycle.addObserver(this)
        offsetWatcher = OffsetInputWatcher(this, type, errorHandler)
        resultWatcher = ResultTextWatcher(this, type, errorHandler)
        valueWatcher = ValueInputWatcher(this, type, errorHandler)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun start() {
        valueField.addTextChangedListener(valueWatcher)
        offsetField.addTextChangedListener(offsetWatcher)
        resultField.addTextChangedListener(resultWatcher)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun stop() {
        // Removing the watchers on pause pairs with the adds in start, so each resume does not
        // stack a duplicate watcher on a field.
        valueField.removeTextChangedListener(valueWatcher)
        offsetField.removeTextChangedListener(offsetWatcher)
        resultField.removeTextChangedListener(resultWatcher)
    }

}
