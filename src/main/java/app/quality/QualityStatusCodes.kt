package app.quality

import com.belredor.eostoolspro.parser.Position

/** GGA fix quality number of a quality status, as sent with a laser offset point. */
object QualityStatusCodes {
    @JvmStatic
    fun codeOf(status: Position.QualityStatus): Int = status.position

    @JvmStatic
    fun toCode(status: Position.QualityStatus): Int = codeOf(status)
}
