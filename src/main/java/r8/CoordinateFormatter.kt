/*
 * Formats a decimal-degree coordinate as degrees and minutes, as degrees, minutes and seconds, or
 * as plain decimal degrees. The sign is split off first, so the parts are built from the absolute
 * value.
 */
package r8

import com.belredor.model.settings.CoordinateType
import java.util.Locale
import kotlin.math.abs

/** Writes a latitude or longitude in the layout of [CoordinateType.toLabel]. */
object CoordinateFormatter {
    fun format(value: Double, coordinateType: CoordinateType): String {
        val sign = if (value < 0) "-" else ""
        val degrees = abs(value).toInt()
        // E.g. -12.5 gives sign "-", degrees 12 and minutes 30.0, so dd_mm_mmmmm yields "-12°
        // 30.00000'".
        val minutes = (abs(value) - degrees) * 60
        return when (coordinateType) {
            CoordinateType.dd_mm_mmmmm -> String.format(Locale.ROOT, "%s%d° %08.5f'", sign, degrees, minutes)
            CoordinateType.dd_mm_ss_sss -> String.format(
                Locale.ROOT, "%s%d° %02d' %06.3f\"", sign, degrees, minutes.toInt(), (minutes - minutes.toInt()) * 60
            )
            else -> String.format(Locale.ROOT, "%.8f°", value)
        }
    }
}
