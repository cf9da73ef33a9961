/*
 * Models an altitude as one of three kinds that share one numeric value, and the orthometric kind
 * also records an optional model name and an offset.
 */
package app.location

sealed class Altitude(altitude: Double) {
    abstract val altitude: Double

    fun value() = altitude

    data class ReceiverMsl(override val altitude: Double) : Altitude(altitude)
    data class Ellipsoidal(override val altitude: Double) : Altitude(altitude)
    data class Orthometric(
        override val altitude: Double,
        val modelName: String?,
        val offset: Double
    ) : Altitude(altitude)
}
