package app.gnss.model

import com.belredor.eostoolspro.parser.Position
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

object GnssFormatUtils {
    /**
     *
     * 0 invalid fix
     * 1 GPS fix
     * 2 differential GPS fix
     * 4 real time kinematic (RTK)
     * 5 real time kinematic float
     * -1 PPS fix, estimated fix, manual input mode, simulation mode
     *
     * @return 定位质量代码
     */
    fun toQualityCode(qualityStatus: Position.QualityStatus): Int {
        // No else branch, so adding a QualityStatus breaks compilation until it is mapped here.
        return when (qualityStatus) {
            Position.QualityStatus.Invalid -> 0
            Position.QualityStatus.GpsFix -> 1
            Position.QualityStatus.DgpsFix -> 2
            Position.QualityStatus.PpsFix -> -1
            Position.QualityStatus.Rtk -> 4
            Position.QualityStatus.FloatRtk -> 5
            Position.QualityStatus.Estimated -> -1
            Position.QualityStatus.ManualInput -> -1
            Position.QualityStatus.Simulation -> -1
        }
    }

    /**
     * 解决 2.33E-4 变成科学计数法
     *
     * @return 不用科学计数法
     */
    fun toPlainString2(f: Double): String {
        // The double's shortest string form is used, so 2.33E-4 becomes "0.000233". NaN or
        // infinity throws NumberFormatException.
        val bd = BigDecimal(f.toString())
        return bd.toPlainString()
    }

    /**
     * 按 RoundingMode.HALF_EVEN 保留指定小数位
     */
    @JvmStatic
    fun roundHalfEven(num: Double, scale: Int): Double {
        var result = num
        try {
            // BigDecimal(double) keeps the exact binary value, so 2.675 (actually 2.67499…) rounds
            // to 2.67. NaN is caught and returned unchanged.
            val bd = BigDecimal(num)
            result = bd.setScale(scale, RoundingMode.HALF_EVEN).toDouble()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    @JvmStatic
    fun roundHalfEven(num: Float, scale: Int): Double = roundHalfEven(num.toDouble(), scale)

    fun roundTo(num: Double, scale: Int): Double = roundHalfEven(num, scale)

    fun round(num: Double, scale: Int): Double = roundHalfEven(num, scale)

    fun formatFixed(num: Float, scale: Int): String? = formatFixed(num.toDouble(), scale)

    /** The float's shortest string form without an exponent, so 2.33E-4 gives "0.000233". */
    fun toPlainString(f: Float): String = BigDecimal(f.toString()).toPlainString()

    /**
     * 固定小数位, 按 RoundingMode.HALF_EVEN 舍入
     */
    @JvmStatic
    fun formatFixed(num: Double, scale: Int): String? {
        try {
            val bd = BigDecimal(num)
            val result = bd.setScale(scale, RoundingMode.HALF_EVEN).toDouble()
            // Locale.ROOT keeps '.' as the decimal separator regardless of device locale. NaN or
            // infinity returns null.
            return String.format(Locale.ROOT, "%." + scale + "f", result)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 米转英尺
     */
    fun metersToFeet(meters: Double): Double {
        // For example, 10 m → 32.808 ft.
        return meters * 3.2808
    }
}
