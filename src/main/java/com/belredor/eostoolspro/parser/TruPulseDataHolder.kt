/*
 * Models one parsed command as a command type plus a list of readings, each with a data type, a
 * value and a unit. command stays null until it is assigned.
 */
package com.belredor.eostoolspro.parser

import androidx.annotation.Keep
import app.di2.DataModel

@Keep
data class TruPulseDataHolder(
    var command: Command? = null
) : DataModel {

    data class Command(
        val type: CommandType,
        val data: List<Data>
    )

    @Keep
    enum class CommandType {
        HV
    }

    data class Data(
        val type: DataType,
        val value: Double,
        val unit: Unit
    )

    @Keep
    enum class DataType {
        SD, INC, HD, AZ, VD, HT, ML
    }

    /**
     * The nested name Unit shadows kotlin.Unit inside this class.
     */
    @Keep
    enum class Unit {
        F, Y, M, D
    }
}
