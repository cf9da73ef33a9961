/*
 * Pairs a survey point with its back-sight point so it can be destructured.
 */
package geo.model

class PointBsPair (
    val point: SurveyPoint,
    val bsPoint: BSPoint
) {
    operator fun component1() = point
    operator fun component2() = bsPoint
}
