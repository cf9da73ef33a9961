package com.belredor.eostoolspro.service.alarm

/** An alarm limit value; type() is the stored name of the value. */
interface AlarmSetting {
    fun type(): String
}
