/*
 * Reports the app status from AppUtils.readAppStatus. It gives a fresh read on demand and a
 * LiveData that updates only when refresh is called.
 */
package app.rating

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.helpers.AppUtils

class DeviceAppStatus(private val appContext: Context) : AppStatusSource {

    private val mutableStatus = MutableLiveData<Boolean>().apply {
        value = AppUtils.readAppStatus(appContext)
    }

    private val status = mutableStatus

    /**
     * Reads again on every call, so it can differ from the LiveData until refresh runs.
     */
    override fun isEnabled(): Boolean {
        return AppUtils.readAppStatus(appContext)
    }

    override fun refresh() {
        mutableStatus.postValue(AppUtils.readAppStatus(appContext))
    }

    override fun getStatus(): LiveData<Boolean> {
        return status
    }
}
