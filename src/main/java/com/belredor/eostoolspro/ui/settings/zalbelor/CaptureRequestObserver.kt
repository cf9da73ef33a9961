package com.belredor.eostoolspro.ui.settings.zalbelor

import android.app.Activity
import androidx.lifecycle.Observer
import app.helpers.ListUtils
import com.belredor.model.zalbelor.CaptureLocationRequestType

/** On a capture of the current position, closes the keyboard so the captured values show. */
class CaptureRequestObserver(private val activity: Activity) : Observer<CaptureLocationRequestType> {
    override fun onChanged(value: CaptureLocationRequestType) {
        if (value.isCaptureLocationRequested) {
            activity.currentFocus?.let { ListUtils.hideKeyboard(it) }
        }
    }
}
