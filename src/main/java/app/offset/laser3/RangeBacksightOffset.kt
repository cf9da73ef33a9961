/*
 * Computes a target point's geodetic coordinate from a control point, a backsight point and their
 * measured corrections, all read from the session data inherited from SessionHolder. Both public
 * methods build a PointBsPair through createPointPair and convert the two points to Cartesian
 * (ECEF) coordinates with MiscUtils. They then find the azimuth from control to backsight in the
 * control point's local north/east frame, and the gap between it and the observed backsight
 * azimuth orients the observed target azimuth. computeTargetPoint goes on to project the slope
 * distance into ECEF and convert the result back to latitude, longitude and height, while
 * computeAngles stops at the azimuth. Both methods return nulls while the control or backsight
 * point is unset.
 */
package app.offset.laser3

import com.belredor.eostoolspro.data.repository.offset.Correction
import com.belredor.eostoolspro.service.offset.LaserOffsetMeasurementData
import com.belredor.model.offset.Coordinate
import app.perflog.MiscUtils
import geo.model.BSPoint
import geo.model.PointBsPair
import geo.model.SurveyPoint
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Holds a LaserOffsetMeasurementData.RangeBacksight session, starting from a default instance, and
 * computes from whatever controlPoint, backsightPoint, correction and angleCorrection it holds at
 * call time.
 */
class RangeBacksightOffset(
    val offsetRepository: LaserOffsetController) :
    SessionHolder<LaserOffsetMeasurementData.RangeBacksight>(
        LaserOffsetMeasurementData.RangeBacksight()
    ) {
    companion object {
        /**
         * The control point receives the full correction (slope distance, inclination as slope
         * angle, azimuth as observed azimuth), but the backsight point receives only the azimuth
         * of its correction, so the backsight's distance and inclination are never used. Each
         * coordinate's altitude becomes ellipsoidHeight.
         */
        fun createPointPair(
            bsCoordinate: Coordinate, bsCorrection: Correction,
            controlCoordinate: Coordinate, controlCorrection: Correction,
        ): PointBsPair {
            return PointBsPair(
                point = SurveyPoint(
                    latitude = controlCoordinate.latitude,
                    longitude = controlCoordinate.longitude,
                    ellipsoidHeight = controlCoordinate.altitude,
                    slopeDistance = controlCorrection.slopeDistance,
                    slopeAngle = controlCorrection.inclination,
                    observedAzimuth = controlCorrection.azimuth,
                ),
                bsPoint = BSPoint(
                    latitude = bsCoordinate.latitude,
                    longitude = bsCoordinate.longitude,
                    ellipsoidHeight = bsCoordinate.altitude,
                    observedAzimuth = bsCorrection.azimuth
                )
            )
        }

    }


    /**
     * Returns null when either point is missing. A missing correction becomes all zeros, which
     * gives a slope distance of 0, so every delta below is 0 and the target lands on the control
     * point's ECEF position.
     */
    fun computeTargetPoint(): Coordinate? {
        with(session.data) {
            val controlCoordinate = controlPoint ?: return null
            val controlCorrection = correction ?: Correction(0.0, 0.0, 0.0)
            val bsCoordinate = backsightPoint ?: return null
            val bsCorrection = angleCorrection ?: Correction(0.0, 0.0, 0.0)

            val (point, bsPoint) = createPointPair(
                bsCoordinate = bsCoordinate,
                bsCorrection = bsCorrection,
                controlCoordinate = controlCoordinate,
                controlCorrection = controlCorrection
            )


            // Semi-major axis in metres and flattening of the reference ellipsoid, with the
            // semi-minor axis b = a(1 − f). The same values are repeated in computeAngles, so a
            // change must be made in both places.
            val fa = 1.0 / 298.257222101
            val semimajorAxis = 6378137.0
            val semiMinor = semimajorAxis * (1 - fa)

            val setLatitudeRad = Math.toRadians(point.latitude)
            val setLongitudeRad = Math.toRadians(point.longitude)
            val setSlopeAngleRad = Math.toRadians(point.slopeAngle)
            // The radius helper receives latitude in radians, while the ECEF helpers below receive
            // latitude and longitude in degrees.
            val setRmq = MiscUtils.computeRadiusOfCurvature(setLatitudeRad)


            val refRmp = MiscUtils.computeRadiusOfCurvature(Math.toRadians(bsPoint.latitude))
            val ecefXB = MiscUtils.computeEcefX(
                refRmp,
                bsPoint.latitude,
                bsPoint.longitude,
                bsPoint.orthometricHeight
            )
            val ecefYB = MiscUtils.computeEcefY(
                refRmp,
                bsPoint.latitude,
                bsPoint.longitude,
                bsPoint.orthometricHeight
            )
            val ecefZB = MiscUtils.computeEcefZ(
                semimajorAxis,
                semiMinor,
                refRmp,
                bsPoint.latitude,
                bsPoint.orthometricHeight
            )

            val ecefX = MiscUtils.computeEcefX(
                setRmq,
                point.latitude,
                point.longitude,
                point.orthometricHeight
            )

            val ecefY = MiscUtils.computeEcefY(
                setRmq,
                point.latitude,
                point.longitude,
                point.orthometricHeight
            )

            val ecefZ = MiscUtils.computeEcefZ(
                semimajorAxis,
                semiMinor,
                setRmq,
                point.latitude,
                point.orthometricHeight
            )

            // alpha, beta and gamma are the ECEF X, Y and Z differences from the control point to
            // the backsight point. The north and east lines rotate them into the control point's
            // local frame: east = −sinλ·ΔX + cosλ·ΔY, north = −sinφcosλ·ΔX − sinφsinλ·ΔY +
            // cosφ·ΔZ.
            val alpha = ecefXB - ecefX

            val gamma = ecefZB - ecefZ

            val beta = ecefYB - ecefY

            // local north / east components of the backsight direction
            val north = cos(setLatitudeRad) * gamma +
                    (sin(setLongitudeRad) * -sin(setLatitudeRad) * beta + cos(setLongitudeRad) * -sin(setLatitudeRad) * alpha)
            val east = cos(setLongitudeRad) * beta + alpha * -sin(setLongitudeRad)

            // Maps atan2's (−180°, 180°] onto (0°, 360°]. For example east = −1 and north = 1
            // gives −45°, which becomes 315°, and a due-north result comes out as 360. When north
            // is exactly zero the value is 0 whatever east is.
            val azimuthNorth = if (north == 0.0) {
                0.0
            } else if (Math.atan2(east, north) > 0.0) {
                Math.toDegrees(Math.atan2(east, north))
            } else {
                Math.toDegrees(Math.atan2(east, north)) + 360.0
            }

            // Orientation correction: grid azimuth to the backsight minus the observed backsight
            // azimuth. Only results below −180 are wrapped, for example 10 − 350 = −340 becomes
            // 20, and results above 180 are left as they are.
            var relativeAzimuth = azimuthNorth - bsPoint.observedAzimuth
            if (!(relativeAzimuth >= -180.0)) {
                relativeAzimuth = 360.0 + azimuthNorth - bsPoint.observedAzimuth
            }

            // Oriented target azimuth, brought into [0, 360) by a single add or subtract of 360,
            // for example an observed 350 plus a correction of 20 gives 370, which becomes 10.
            val azimuth = (point.observedAzimuth + relativeAzimuth).let { angle ->

                if (angle in 0.0..<360.0) {
                    angle
                } else if (angle >= 360.0) {
                    angle - 360.0
                } else {
                    360.0 + angle
                }
            }

            val azimuthRad = Math.toRadians(azimuth)

            // Splits the slope distance into local north, east and up parts: horizontal =
            // d·cos(inclination), then north = horizontal·cos(az), east = horizontal·sin(az), up =
            // d·sin(inclination). A slope of 100 m at 0° inclination and 90° azimuth gives about
            // 0, 100 and 0.
            val deltaXNorth =
                point.slopeDistance * cos(setSlopeAngleRad) * cos(azimuthRad)

            val deltaYNorth =
                point.slopeDistance * cos(setSlopeAngleRad) * sin(azimuthRad)

            val deltaZNorth = point.slopeDistance * sin(setSlopeAngleRad)

            // The transpose of the rotation used for north/east above turns the local (north,
            // east, up) offset back into ECEF, and the result is added to the control point's ECEF
            // position.
            val newTargetX = ecefX + (cos(setLongitudeRad) * (cos(setLatitudeRad) * deltaZNorth) +
                    (cos(setLongitudeRad) * (sin(setLatitudeRad) * -deltaXNorth) - sin(setLongitudeRad) * deltaYNorth))

            val newTargetY = ecefY + (sin(setLongitudeRad) * (cos(setLatitudeRad) * deltaZNorth) +
                    (cos(setLongitudeRad) * deltaYNorth + sin(setLongitudeRad) * (sin(setLatitudeRad) * -deltaXNorth)))

            val newTargetZ = ecefZ + (sin(setLatitudeRad) * deltaZNorth + cos(setLatitudeRad) * deltaXNorth)

            // The helper's result is taken as radians and converted to degrees, and it becomes the
            // returned latitude of the first-pass target.
            val targetlatitude = Math.toDegrees(
                MiscUtils.computeInverseAzimuth(
                    semimajorAxis,
                    semiMinor,
                    newTargetX,
                    newTargetY,
                    newTargetZ
                )
            )

            // From here the same steps run again on identical inputs. The returned height comes
            // from this second pass, while the returned latitude and longitude come from
            // newTargetX/Y/Z of the first, so an edit to one pass should be matched in the other.
            val setSlopeAngleRad2 = Math.toRadians(point.slopeAngle)

            val setRmq2 = MiscUtils.computeRadiusOfCurvature(setLatitudeRad)


            val refRmp2 = MiscUtils.computeRadiusOfCurvature(Math.toRadians(bsPoint.latitude))
            val ecefXB2 = MiscUtils.computeEcefX(
                refRmp2,
                bsPoint.latitude,
                bsPoint.longitude,
                bsPoint.orthometricHeight
            )
            val ecefYB2 = MiscUtils.computeEcefY(
                refRmp2,
                bsPoint.latitude,
                bsPoint.longitude,
                bsPoint.orthometricHeight
            )
            val ecefZB2 = MiscUtils.computeEcefZ(
                semimajorAxis,
                semiMinor,
                refRmp2,
                bsPoint.latitude,
                bsPoint.orthometricHeight
            )

            val ecefX2 = MiscUtils.computeEcefX(
                setRmq2,
                point.latitude,
                point.longitude,
                point.orthometricHeight
            )

            val ecefY2 = MiscUtils.computeEcefY(
                setRmq2,
                point.latitude,
                point.longitude,
                point.orthometricHeight
            )

            val ecefZ2 = MiscUtils.computeEcefZ(
                semimajorAxis,
                semiMinor,
                setRmq2,
                point.latitude,
                point.orthometricHeight
            )

            val alpha2 = ecefXB2 - ecefX2

            val gamma2 = ecefZB2 - ecefZ2

            val beta2 = ecefYB2 - ecefY2

            // Adds the same three terms as north, only in a different order.
            val north2 = cos(setLatitudeRad) * gamma2 +
                    (cos(setLongitudeRad) * -sin(setLatitudeRad) * alpha2 + sin(setLongitudeRad) * -sin(setLatitudeRad) * beta2)
            val east2 = cos(setLongitudeRad) * beta2 + alpha2 * -sin(setLongitudeRad)

            val azimuthNorth2 = if (north2 == 0.0) {
                0.0
            } else if (Math.atan2(east2, north2) > 0.0) {
                Math.toDegrees(Math.atan2(east2, north2))
            } else {
                Math.toDegrees(Math.atan2(east2, north2)) + 360.0
            }

            var azimuthNorthTargetBsAZE = azimuthNorth2 - bsPoint.observedAzimuth
            if (!(azimuthNorthTargetBsAZE >= -180.0)) {
                azimuthNorthTargetBsAZE = 360.0 + azimuthNorth2 - bsPoint.observedAzimuth
            }

            val targetPointableAZE = (point.observedAzimuth + azimuthNorthTargetBsAZE).let {

                if (it in 0.0..<360.0) {
                    it
                } else if (it >= 360.0) {
                    it - 360.0
                } else 360.0 + it
            }


            val targetPointableAZERad = Math.toRadians(targetPointableAZE)




            val setSlopeDist2 = point.slopeDistance

            val deltaXTarget2 =
                setSlopeDist2 * cos(setSlopeAngleRad2) * cos(targetPointableAZERad)

            val deltaYTarget2 =
                setSlopeDist2 * cos(setSlopeAngleRad2) * sin(targetPointableAZERad)

            val deltaZTarget2 = setSlopeDist2 * sin(setSlopeAngleRad2)

            val newTargetX2 = ecefX2 + (cos(setLongitudeRad) * (cos(setLatitudeRad) * deltaZTarget2) +
                    (cos(setLongitudeRad) * (sin(setLatitudeRad) * -deltaXTarget2) - sin(setLongitudeRad) * deltaYTarget2))

            val newTargetY2 = ecefY2 + (sin(setLongitudeRad) * (cos(setLatitudeRad) * deltaZTarget2) +
                    (cos(setLongitudeRad) * deltaYTarget2 + sin(setLongitudeRad) * (sin(setLatitudeRad) * -deltaXTarget2)))

            val newTargetZ2 = ecefZ2 + (sin(setLatitudeRad) * deltaZTarget2 + cos(setLatitudeRad) * deltaXTarget2)




            // Kept in radians here because it feeds sin and cos directly below.
            val targetNorthAZE = MiscUtils.computeInverseAzimuth(
                semimajorAxis,
                semiMinor,
                newTargetX2,
                newTargetY2,
                newTargetZ2
            )



            // compute target point coordinates from ECEF

            val bSemiMajor = semimajorAxis
            // First eccentricity squared, e² = f(2 − f).
            val eSquare = (2.0 - fa) * fa

            // prime vertical radius of curvature at the target latitude
            val targetLatitude = bSemiMajor / sqrt(
                1.0 - eSquare * sin(targetNorthAZE).pow(
                    2.0
                )
            )

            // The height below is sqrt(X² + Y²)/cosφ minus targetLatitude times this factor. At
            // the equator with sqrt(X² + Y²) = a + 10, the radius equals a and the height is 10 m.
            val targetLongitude = 1.0

            // ellipsoid height of the target
            val targetHeight =
                (sqrt(
                    newTargetX2.pow(2.0) + newTargetY2.pow(
                        2.0
                    )
                )
                        / cos(targetNorthAZE)) - targetLatitude * targetLongitude


            // Rebuilds the atan2 quadrant from |atan(y/x)|: x > 0 keeps the sign of y, x < 0 with
            // y < 0 gives |atan| − π, and x < 0 with y ≥ 0 gives π − |atan|. For example x = −1
            // and y = −1 gives π/4 − π, which is −135°. x = 0 yields 0.
            val targetlongitude = Math.toDegrees(
                if (newTargetX != 0.0) {
                    if (newTargetX > 0.0 && newTargetY >= 0.0) {
                        abs(
                            atan((newTargetY / newTargetX))
                        )
                    } else if (newTargetX > 0.0 && newTargetY < 0.0) {
                        -abs(
                            atan((newTargetY / newTargetX))
                        )
                    } else if (newTargetX < 0.0 && newTargetY < 0.0) {
                        Math.PI.let { half ->
                            abs(
                                atan((newTargetY / newTargetX))
                            ) - half
                        }
                    } else {
                        Math.PI.let { pi ->
                            -abs(
                                atan((newTargetY / newTargetX))
                            ) + pi
                        }
                    }
                } else 0.0
            )
            val targetalt = targetHeight

            // Latitude and longitude are in degrees, and altitude is the second-pass height in
            // metres.
            return Coordinate(
                latitude = targetlatitude,
                longitude = targetlongitude,
                altitude = targetalt,
            )
        }
    }

    /**
     * Repeats the orientation steps of computeTargetPoint and returns (oriented target azimuth,
     * orientation correction) in degrees, or (null, null) when a point is missing. With
     * compensated false, the control correction is forced to zero, so the observed target azimuth
     * is 0 and the first value is the correction normalised to [0, 360). The backsight correction
     * is applied either way.
     */
    fun computeAngles(compensated: Boolean): Pair<Double?, Double?> {
        with(session.data) {
            val controlCoordinate = controlPoint ?: return Pair(null, null)
            var controlCorrection = Correction(0.0, 0.0, 0.0)
            if (compensated) {
                controlCorrection = correction ?: Correction(0.0, 0.0, 0.0)
            }
            val bsCoordinate = backsightPoint ?: return Pair(null, null)
            val bsCorrection = angleCorrection ?: Correction(0.0, 0.0, 0.0)

            val (point, bsPoint) = createPointPair(
                bsCoordinate = bsCoordinate,
                bsCorrection = bsCorrection,
                controlCoordinate = controlCoordinate,
                controlCorrection = controlCorrection
            )


            val fa = 1.0 / 298.257222101
            val semimajorAxis = 6378137.0
            val semiMinor = semimajorAxis * (1 - fa)

            val setLatitudeRad = Math.toRadians(point.latitude)
            val setLongitudeRad = Math.toRadians(point.longitude)

            val setSlopeAngleRad = Math.toRadians(point.slopeAngle)
            val setRmq = MiscUtils.computeRadiusOfCurvature(setLatitudeRad)


            val refRmp = MiscUtils.computeRadiusOfCurvature(Math.toRadians(bsPoint.latitude))
            val ecefXB = MiscUtils.computeEcefX(
                refRmp,
                bsPoint.latitude,
                bsPoint.longitude,
                bsPoint.orthometricHeight
            )
            val ecefYB = MiscUtils.computeEcefY(
                refRmp,
                bsPoint.latitude,
                bsPoint.longitude,
                bsPoint.orthometricHeight
            )
            val ecefZB = MiscUtils.computeEcefZ(
                semimajorAxis,
                semiMinor,
                refRmp,
                bsPoint.latitude,
                bsPoint.orthometricHeight
            )

            val ecefX = MiscUtils.computeEcefX(
                setRmq,
                point.latitude,
                point.longitude,
                point.orthometricHeight
            )

            val ecefY = MiscUtils.computeEcefY(
                setRmq,
                point.latitude,
                point.longitude,
                point.orthometricHeight
            )

            val ecefZ = MiscUtils.computeEcefZ(
                semimajorAxis,
                semiMinor,
                setRmq,
                point.latitude,
                point.orthometricHeight
            )

            val alpha = ecefXB - ecefX

            val gamma = ecefZB - ecefZ

            val beta = ecefYB - ecefY

            // local north / east components of the backsight direction
            val north = cos(setLatitudeRad) * gamma +
                    (sin(setLongitudeRad) * -sin(setLatitudeRad) * beta + cos(setLongitudeRad) * -sin(setLatitudeRad) * alpha)
            val east = cos(setLongitudeRad) * beta + -sin(setLongitudeRad) * alpha

            val azimuthNorth = if (north == 0.0) {
                0.0
            } else if (Math.atan2(east, north) > 0.0) {
                Math.toDegrees(Math.atan2(east, north))
            } else {
                Math.toDegrees(Math.atan2(east, north)) + 360.0
            }

            var relativeAzimuth = azimuthNorth - bsPoint.observedAzimuth
            if (!(relativeAzimuth >= -180.0)) {
                relativeAzimuth = 360.0 + azimuthNorth - bsPoint.observedAzimuth
            }

            val azimuth = (point.observedAzimuth + relativeAzimuth).let { angle ->

                if (angle in 0.0..<360.0) {
                    angle
                } else if (angle >= 360.0) {
                    angle - 360.0
                } else {
                    360.0 + angle
                }
            }

            // The second value is the correction before normalisation, so it can lie outside [0,
            // 360).
            return Pair(azimuth, relativeAzimuth)
        }
    }


}
