package app.geo6

import app.di2.DataModel
import app.parsing.Deviatable
import com.belredor.eostoolspro.parser.GeoInfo
import com.belredor.eostoolspro.parser.GeoType
import com.belredor.eostoolspro.parser.TruPulseDataHolder

/**
 * TruPulse laser sentence `$PLTIT,HV,<HD>,F,<AZ>,D,<INC>,D,<SD>,F*CS`: after the command come
 * value/unit pairs, here horizontal distance, azimuth, inclination and slope distance.
 */
class TruPulseGeoInfo(override val geoType: GeoType, override val details: String) :
    GeoInfo(geoType, details), Deviatable {

    var command: TruPulseDataHolder.Command? = null

    /** A field left empty by the device (no reading) is skipped; an unknown command fails the parse. */
    override fun personalize(): GeoInfo = personalize { fields ->
        val type = TruPulseDataHolder.CommandType.valueOf(fields[1])
        val values = fields.drop(2).map { it.substringBefore("*").trim() }
        val data = HV_FIELDS.mapIndexedNotNull { i, dataType ->
            val value = values.getOrNull(i * 2)?.toDoubleOrNull() ?: return@mapIndexedNotNull null
            val unit = TruPulseDataHolder.Unit.valueOf(values[i * 2 + 1])
            TruPulseDataHolder.Data(dataType, value, unit)
        }
        TruPulseGeoInfo(geoType, details).also { it.command = TruPulseDataHolder.Command(type, data) }
    }

    override fun applyData(dataModel: DataModel) {
        if (dataModel is TruPulseDataHolder) dataModel.command = command
    }

    companion object {
        private val HV_FIELDS = listOf(
            TruPulseDataHolder.DataType.HD,
            TruPulseDataHolder.DataType.AZ,
            TruPulseDataHolder.DataType.INC,
            TruPulseDataHolder.DataType.SD,
        )
    }
}
