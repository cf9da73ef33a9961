/*
 * Projects a new position from a pair of survey points. Point1's geodetic coordinates are turned
 * into earth-centred XYZ, and a local offset is built from MiscUtils factors and the mean vertical
 * rise. That offset is rotated into XYZ, added to point1, and the sum is converted back.
 * computeCoordinate calls the three compute methods in turn, and each one recomputes the same
 * intermediates from its own arguments without shared state, so all three must be changed
 * together. The forward flag picks which factor and direction pair forms the horizontal offset.
 */
package geo.model

import app.perflog.MiscUtils
import com.belredor.model.offset.Coordinate
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * The constructor values are read only by computeCoordinate; the other public methods use the
 * points and flag passed to them.
 */
class CoordinateCalculator(
    val point1: SurveyPoint,
    val point2: SurveyPoint,
    val forward: Boolean
) {
    fun computeCoordinate(): Coordinate =
        Coordinate(computeLatitude(point1, point2, forward), computeLongitude(point1, point2, forward), computeHeight(point1, point2, forward))

    fun computeLatitude(point1: SurveyPoint, point2: SurveyPoint, isForward: Boolean): Double {
        var Flatten =(1/298.257222101) // ellipsoid flattening [semi-major ax=a, flatten=lambda]
        var LatPt1 = Math.toRadians(point1.latitude) //[latitud1]
        var LonPt1 = Math.toRadians(point1.longitude) //[longitud1]
        var AzmHP1 = Math.toRadians(point1.slopeAngle)
        var AzmHP2 = Math.toRadians(point2.slopeAngle)
        var r=6378137
        var b=r*(1-Flatten) //semiminor axis=b
        var R1 = MiscUtils.computeRadiusOfCurvature(LatPt1)
        var ECEF_X1 = MiscUtils.computeEcefX(R1, point1.latitude, point1.longitude, point1.ellipsoidHeight)
        var ECEF_Y1 = MiscUtils.computeEcefY(R1, point1.latitude, point1.longitude, point1.ellipsoidHeight)
        var ECEF_Z1 = MiscUtils.computeEcefZ(r.toDouble(), b, R1, point1.latitude, point1.ellipsoidHeight)
        var FactorA = MiscUtils.computeDistanceFactorA(point1, point2)
        var DIR_T1 = MiscUtils.computeGeodesicMidpointA(point1,point2)
        var FactorB = MiscUtils.computeDistanceFactorB(point1, point2)
        var DIR_T2 = MiscUtils.computeGeodesicMidpointB(point1,point2)
        var Pendiente:Double
        // This is the vertical part of each slope observation, with the slope angle in degrees; a
        // 10 m slope at 30 degrees gives 5 m.
        var ZEst1=point1.slopeDistance*sin(AzmHP1)
        var ZEst2=point2.slopeDistance*sin(AzmHP2)
        // The mean rise combines the height difference with both vertical parts; for example, h1
        // 100, h2 104, ZEst2 1 and ZEst1 3 give (4 + 1 + 3) / 2 = 4 m.
        Pendiente = (point2.ellipsoidHeight-point1.ellipsoidHeight+ZEst2+ZEst1)/2
        // forward uses the first factor/direction pair, reverse the second
        if (isForward) DIR_T2 = DIR_T1
        else FactorA = FactorB
        // These lines apply the standard east-north-up to XYZ rotation at point1, with Pendiente
        // as up, FactorA as north and DIR_T2 as east; gradX and gradZ are the north terms and
        // gradY is the east term.
        var gradX= -sin(LatPt1)*cos(LonPt1)*FactorA
        var gradY= -sin(LonPt1)*DIR_T2
        var gradZ=cos(LatPt1)*FactorA
        var deltX= cos(LatPt1)*cos(LonPt1)*Pendiente+gradX+gradY
        var deltY= cos(LatPt1)*sin(LonPt1)*Pendiente-sin(LatPt1)*sin(LonPt1)*FactorA+cos(LonPt1)*DIR_T2
        var deltZ= sin(LatPt1)*Pendiente+gradZ
        var LatPt2:Double
        // The value from computeInverseAzimuth is treated as a latitude in radians and converted
        // to degrees here.
        LatPt2 = Math.toDegrees(MiscUtils.computeInverseAzimuth(r.toDouble(), b, ECEF_X1+deltX, ECEF_Y1+deltY, ECEF_Z1+deltZ))
        return LatPt2
    }

    /**
     * This repeats the offset construction of computeLatitude but needs only the X and Y sums,
     * because longitude depends on those two alone.
     */
    fun computeLongitude(point1: SurveyPoint, point2: SurveyPoint, isForward: Boolean): Double {
        var LatPt1 = Math.toRadians(point1.latitude) //[latitud1]
        var LonPt1 = Math.toRadians(point1.longitude) //[longitud1]
        var AzmHP1 = Math.toRadians(point1.slopeAngle)
        var AzmHP2 = Math.toRadians(point2.slopeAngle)
        var R1 = MiscUtils.computeRadiusOfCurvature(LatPt1)
        var ECEF_X1 = MiscUtils.computeEcefX(R1, point1.latitude, point1.longitude, point1.ellipsoidHeight)
        var ECEF_Y1 = MiscUtils.computeEcefY(R1, point1.latitude, point1.longitude, point1.ellipsoidHeight)
        var FactorA = MiscUtils.computeDistanceFactorA(point1, point2)
        var DIR_T1 = MiscUtils.computeGeodesicMidpointA(point1,point2)
        var FactorB = MiscUtils.computeDistanceFactorB(point1, point2)
        var DIR_T2 = MiscUtils.computeGeodesicMidpointB(point1,point2)
        var Pendiente:Double
        var ZEst1=point1.slopeDistance*sin(AzmHP1)
        var ZEst2=point2.slopeDistance*sin(AzmHP2)
        Pendiente = (point2.ellipsoidHeight-point1.ellipsoidHeight+ZEst2+ZEst1)/2
        // forward uses the first factor/direction pair, reverse the second
        if (isForward) DIR_T2 = DIR_T1
        else FactorA = FactorB
        var gradX = -sin(LatPt1) * cos(LonPt1) * FactorA
        var gradY = -sin(LonPt1) * DIR_T2
        var deltX = cos(LatPt1) * cos(LonPt1) * Pendiente + gradX + gradY
        var deltY = cos(LatPt1) * sin(LonPt1) * Pendiente - sin(LatPt1) * sin(LonPt1) * FactorA + cos(LonPt1) * DIR_T2

        var LonPt2: Double

        // The branches give a quadrant-resolved arctangent of Y/X in the range (-180, 180]
        // degrees, and an X of exactly zero yields 0 before any division. For example, X -1 and Y
        // 1 reach the last branch: atan gives -pi/4, its magnitude pi/4 is taken, and pi - pi/4
        // gives 135 degrees.
        if(ECEF_X1+deltX==0.0){
            LonPt2 = 0.0
        } else if(ECEF_X1+deltX>0.0 && ECEF_Y1+deltY>=0.0){
            LonPt2 = abs(atan(  (ECEF_Y1+deltY)/(ECEF_X1+deltX) ))
        } else if(ECEF_X1+deltX>0.0 && ECEF_Y1+deltY<0.0){
            LonPt2 = -abs(atan(  (ECEF_Y1+deltY)/(ECEF_X1+deltX) ))
        } else if(ECEF_X1+deltX<0.0 && ECEF_Y1+deltY<0.0){
            LonPt2 = abs(atan(  (ECEF_Y1+deltY)/(ECEF_X1+deltX) ))-PI
        } else {
            LonPt2 = -abs(atan((ECEF_Y1+deltY)/(ECEF_X1+deltX) ))+PI
        }

        LonPt2 = Math.toDegrees(LonPt2)

        return LonPt2
    }

    /**
     * This builds the same offset as computeLatitude but keeps that latitude in radians, then
     * derives the ellipsoid height of the shifted XYZ point.
     */
    fun computeHeight(point1: SurveyPoint, point2: SurveyPoint, isForward: Boolean): Double {
        var Flatten =(1/298.257222101) // ellipsoid flattening [semi-major ax=a, flatten=lambda]
        var LatPt1 = Math.toRadians(point1.latitude) //[latitud1]
        var LonPt1 = Math.toRadians(point1.longitude) //[longitud1]
        var AzmHP1 = Math.toRadians(point1.slopeAngle)
        var AzmHP2 = Math.toRadians(point2.slopeAngle)
        var r = 6378137
        var b = r * (1 - Flatten) //semiminor axis=b
        var R1 = MiscUtils.computeRadiusOfCurvature(LatPt1)
        var ECEF_X1 = MiscUtils.computeEcefX(R1, point1.latitude, point1.longitude, point1.ellipsoidHeight)
        var ECEF_Y1 = MiscUtils.computeEcefY(R1, point1.latitude, point1.longitude, point1.ellipsoidHeight)
        var ECEF_Z1 = MiscUtils.computeEcefZ(r.toDouble(), b, R1, point1.latitude, point1.ellipsoidHeight)
        // This is the first eccentricity squared from the flattening, e^2 = (2 - f) f, and it
        // feeds the prime-vertical radius below.
        var eSqrd = (2 - Flatten) * Flatten
        var FactorA = MiscUtils.computeDistanceFactorA(point1, point2)
        var DIR_T1 = MiscUtils.computeGeodesicMidpointA(point1, point2)
        var FactorB = MiscUtils.computeDistanceFactorB(point1, point2)
        var DIR_T2 = MiscUtils.computeGeodesicMidpointB(point1, point2)
        var Pendiente: Double
        var ZEst1 = point1.slopeDistance * sin(AzmHP1)
        var ZEst2 = point2.slopeDistance * sin(AzmHP2)
        Pendiente = (point2.ellipsoidHeight - point1.ellipsoidHeight + ZEst2 + ZEst1) / 2
        // forward uses the first factor/direction pair, reverse the second
        if (isForward) {
            DIR_T2 = DIR_T1
            FactorB = FactorA
        }
        var gradX = -sin(LatPt1) * cos(LonPt1) * FactorB
        var gradY = -sin(LonPt1) * DIR_T2
        var gradZ = cos(LatPt1) * FactorB
        var deltX = cos(LatPt1) * cos(LonPt1) * Pendiente + gradX + gradY
        var deltY = cos(LatPt1) * sin(LonPt1) * Pendiente - sin(LatPt1) * sin(LonPt1) * FactorB + cos(LonPt1) * DIR_T2
        var deltZ = sin(LatPt1) * Pendiente + gradZ
        var LatPt2:Double
        LatPt2 = MiscUtils.computeInverseAzimuth(r.toDouble(), b, ECEF_X1+deltX, ECEF_Y1+deltY, ECEF_Z1+deltZ)
        //Calculation of final height
        var N2 = r/sqrt(1-eSqrd*sin(LatPt2).pow(2))
        // The height is the distance from the polar axis divided by cos(latitude), minus the
        // prime-vertical radius N2.
        var h2 = sqrt( (ECEF_X1+deltX).pow(2) + (ECEF_Y1+deltY).pow(2) )/cos(LatPt2)-N2

        return h2
    }

}
