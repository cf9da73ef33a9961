package lasercorrection

/** Hands each laser shot (true-north azimuth, slope distance, inclination) to its [listener]. */
class CorrectionCalculator(val listener: Listener) {

    data class Result(val trueNorthAzimuth: Double, val slopeDistance: Double, val inclination: Double)

    interface Listener {
        fun onCorrectionComputed(result: Result)
    }
}
