/*
 * Sealed hierarchy of laser offset methods, each holding the ordinal of a LaserSelectedMethod
 * entry as index. Its label is read from a shared list copied from
 * LaserSelectedMethod.laserSelectionTypes.
 */
package laser

import com.belredor.eostoolspro.service.offset.LaserSelectedMethod

/**
 * Laser offset method; index is the row in the method dialog (LaserSelectedMethod order), -1 for none.
 */
sealed class LaserMethod(val index: Int) {

    /**
     * getOrNull gives null for Default's -1 and for any index past the end of the list.
     */
    val label: String? get() = labels.getOrNull(index)
    val id get() = index
    val displayName get() = label
    fun label() = label

    open class Azimuth : LaserMethod(LaserSelectedMethod.RANGE_AZIMUTH.ordinal)

    class Standard : Azimuth()

    open class Rri : LaserMethod(LaserSelectedMethod.RANGE_RANGE_INTERSECT.ordinal)

    sealed class ControlPoint : Rri() {
        object First : ControlPoint()
        object Second : ControlPoint()
    }

    open class Rb : LaserMethod(LaserSelectedMethod.RANGE_BACK_SIGHT.ordinal)

    class RangeBacksight : Rb()

    class Default : LaserMethod(-1)

    companion object {
        @JvmField
        val labels: ArrayList<String> = ArrayList(LaserSelectedMethod.laserSelectionTypes)

        /**
         * One instance per method index; Default and the control point objects are not included.
         */
        fun values(): List<LaserMethod> = listOf(Standard(), Rri(), RangeBacksight())
    }
}
