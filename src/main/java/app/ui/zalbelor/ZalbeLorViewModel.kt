package app.ui.zalbelor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.DataMessagesCache
import app.zalbelor.ZalbeLorSettings
import com.belredor.model.zalbelor.CaptureLocationRequestType
import com.belredor.model.zalbelor.CardinalDirectionValueForFields

/**
 * Holds the direction choices for the four bound fields, the latest data message and the shift
 * unit.
 */
class ZalbeLorViewModel internal constructor(
    private val dataMessageCache: DataMessagesCache,
    private val zalbeLorManager: ZalbeLorSettings
): ViewModel(){

    private val _currentFieldValues =
        MutableLiveData<MutableMap<CardinalDirectionValueForFields, Int>>().apply {
            // All four direction fields start at 1.
            value = mutableMapOf(
                CardinalDirectionValueForFields.Lat_From to 1,
                CardinalDirectionValueForFields.Lat_to to 1,
                CardinalDirectionValueForFields.Long_From to 1,
                CardinalDirectionValueForFields.Long_To to 1
            )

        }

    /**
     * Changes the stored map in place and sets it again so observers are notified; must run on the
     * main thread.
     */
    fun updateFieldValue(field: CardinalDirectionValueForFields, value: Int) {
        val currentValues = _currentFieldValues.value
        currentValues?.put(field, value)
        // Never null here, since the map is set at creation and only replaced with itself.
        _currentFieldValues.value = currentValues!!
    }

    val latestMessage = dataMessageCache.modelSource

    val currentFieldValues: LiveData<MutableMap<CardinalDirectionValueForFields, Int>>
        get() = _currentFieldValues


    val currentZalbeLorUnit = zalbeLorManager.unitTypeDataPublic

    private val _captureRequest = MutableLiveData<CaptureLocationRequestType>()
    val captureRequest: LiveData<CaptureLocationRequestType>
        get() = _captureRequest

    sealed class ActionState {
        object Confirmed : ActionState()
        object Dismissed : ActionState()
    }

    val actionState = MutableLiveData<ActionState>()

    /**
     * Posted rather than set, so this may be called from any thread.
     */
    fun setActionState(confirmed: Boolean){
        if(confirmed){
            actionState.postValue(ActionState.Confirmed)
        }else{
            actionState.postValue(ActionState.Dismissed)
        }
    }
}
