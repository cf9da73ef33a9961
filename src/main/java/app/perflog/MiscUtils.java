/*
 * Static geodesy, grid-interpolation and NMEA helpers that keep no state apart from two ellipsoid
 * constants. The ECEF functions feed computeMeridianDistance and computeEastingTerm, which project
 * the vector from the first SurveyPoint to the second onto local north and east axes. Those two
 * results, together with computeChordTerm, feed four functions that give the north and east
 * offsets of a point at known horizontal distances from both survey points. Both grid
 * interpolators read a block of floats from a DatFile and run computeSplineCoefficients then
 * evaluateSpline, first along each row and then across the row results. formatNmeaSentence appends
 * the checksum from computeNmeaChecksum.
 */
package app.perflog;

import android.util.Log;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;

import app.helpers.AppUtils;
import app.ixtatro.DatFile;
import app.ixtatro.MappedFileReader;

import geo.model.SurveyPoint;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.reflect.KClass;

import org.koin.core.scope.Scope;
import org.koin.viewmodel.GetViewModelKt;

/**
 * Every member is static and reads only its arguments and the two constants, so calls can run in
 * any order and from any thread.
 */
public class MiscUtils {
    /**
     * Ellipsoid semi-major axis in metres and inverse flattening, used by computeRadiusOfCurvature
     * and computeMeridianDistance to derive flattening, eccentricity and the semi-minor axis.
     */
    private static final double SEMI_MAJOR_AXIS = 6378137.0;
    private static final double INVERSE_FLATTENING = 298.257222101;

    // Builds a GGA sentence with the position in degrees and decimal minutes.
    public static String formatNmeaSentence(double latitude, double longitude) {
        double absLatitude = Math.abs(latitude);
        double one = 1;
        double latitudeFraction = absLatitude % one;
        double minutesPerDegree = 60;
        double hundred = 100;
        StringBuilder builder = new StringBuilder("GPGGA,000001,");
        Locale locale;
        // Degrees become ddmm.mmmm by keeping whole degrees times 100 and turning the fraction
        // into minutes, e.g. 12.5 gives 12*100 + 0.5*60 = 1230.00. Locale.US forces '.' as the
        // decimal separator whatever the device locale is.
        String latitudeText = new DecimalFormat("0000.00####", DecimalFormatSymbols.getInstance(locale = Locale.US))
                .format((absLatitude - latitudeFraction) * hundred + latitudeFraction * minutesPerDegree);
        Intrinsics.checkNotNullExpressionValue(latitudeText, "dec.format(this)");
        String withLatitude = builder.append(latitudeText).toString();
        // Only a strictly positive latitude is north, so exactly 0.0 is written as S; longitude
        // 0.0 is likewise written as W below.
        String withHemisphere = latitude > 0.0 ? withLatitude + ",N,"
                : withLatitude + ",S,";
        double absLongitude = Math.abs(longitude);
        double longitudeFraction = absLongitude % one;
        StringBuilder builder1 = new StringBuilder(withHemisphere);
        String longitudeText = new DecimalFormat("00000.00####", DecimalFormatSymbols.getInstance(locale))
                .format((absLongitude - longitudeFraction) * hundred + longitudeFraction * minutesPerDegree);
        Intrinsics.checkNotNullExpressionValue(longitudeText, "dec.format(this)");
        String withLongitude = builder1.append(longitudeText).toString();
        // The remaining GGA fields are fixed text, so only the two coordinates ever vary between
        // sentences.
        String body = (longitude > 0.0 ? withLongitude + ",E,"
                : withLongitude + ",W,") + "1,8,1,0,M,-32,M,3,0";
        // The checksum is taken over the body alone, without the leading '$' or the '*', which is
        // the span the NMEA format checksums.
        return "$" + body + "*" + computeNmeaChecksum(body);
    }

    /**
     * Prime-vertical radius N = a / sqrt(1 - e² sin²φ), with e² = f(2 - f) and the latitude in
     * radians. For example, latitude 0 gives exactly 6378137, and a pole gives about 6399593.6.
     */
    public static double computeRadiusOfCurvature(double latitude) {
        // Ellipsoid and unit are passed by index.
        double one = 1;
        double flattening = one / INVERSE_FLATTENING;
        double two = 2;
        return SEMI_MAJOR_AXIS
                / Math.sqrt(one - Math.pow(Math.sin(latitude), two) * ((two - flattening) * flattening));
    }

    /**
     * Heron's formula written as 16·area² = ((s1+s2)² − b²)(b² − (s1−s2)²), with the base passed
     * squared. It returns the area of the triangle with sides s1, s2 and base sqrt(baseSquared).
     * For example, sides 3 and 4 with baseSquared 25 give sqrt(24*24)/4 = 6.
     */
    public static double computeChordTerm(double side1, double side2, double baseSquared) {
        double base = Math.sqrt(baseSquared);
        double sum = side1 + side2;
        double two = 2;
        double sumTerm = Math.pow(sum, two) - baseSquared;
        double difference = side1 - side2;
        double product = (baseSquared - Math.pow(difference, two)) * sumTerm;
        // When the two sides cannot reach across the base, or the product is negative, no triangle
        // exists and −1 is returned. Callers treat any value ≤ 0 as "no solution".
        if (sum >= base && product >= 0.0) {
            double sumTerm1 = Math.pow(sum, two) - baseSquared;
            return Math.sqrt((baseSquared - Math.pow(difference, two)) * sumTerm1) / 4;
        }
        return -1.0;
    }

    /**
     * X = (N + h)·cos φ·cos λ with φ and λ in degrees. The radius argument is expected to come
     * from computeRadiusOfCurvature, which takes radians, so callers convert the latitude twice.
     */
    public static double computeEcefX(double radius, double latitude, double longitude, double height) {
        double latitudeRadians = Math.toRadians(latitude);
        double longitudeRadians = Math.toRadians(longitude);
        double scaled = Math.cos(latitudeRadians) * (radius + height);
        return Math.cos(longitudeRadians) * scaled;
    }

    public static double computeEcefY(double radius, double latitude, double longitude, double height) {
        double latitudeRadians = Math.toRadians(latitude);
        double longitudeRadians = Math.toRadians(longitude);
        double scaled = Math.cos(latitudeRadians) * (radius + height);
        return Math.sin(longitudeRadians) * scaled;
    }

    /**
     * Z uses (b²/a²)·N + h instead of N + h because the ellipsoid is flattened along the polar
     * axis.
     */
    public static double computeEcefZ(double semiMajor, double semiMinor, double radius, double latitude,
            double height) {
        double latitudeRadians = Math.toRadians(latitude);
        double two = 2;
        double scaled = Math.pow(semiMinor, two) / Math.pow(semiMajor, two) * radius + height;
        return Math.sin(latitudeRadians) * scaled;
    }

    /**
     * Closed-form conversion from Cartesian x, y, z. With S the value AppUtils.sumOfSquares
     * returns for x, y, z, it forms Q = sqrt(sqrt(4(a²−b²)z² + (b²+S−a²)²)/2 + (b²+S−a²)/2). It
     * then takes an auxiliary angle atan(z/√(x²+y²) · sqrt(a²+Q²−b²)/Q) and refines it in a single
     * step before scaling the tangent by a/b.
     */
    public static double computeInverseAzimuth(double semiMajor, double semiMinor, double x, double y, double z) {
        double sumSquares = AppUtils.sumOfSquares(x, y, z);
        double two = 2;
        double shifted1 = sumSquares - Math.pow(semiMajor, two);
        double half1 = (Math.pow(semiMinor, two) + shifted1) / two;
        double shifted2 = AppUtils.sumOfSquares(x, y, z) - Math.pow(semiMajor, two);
        double squared1 = Math.pow(Math.pow(semiMinor, two) + shifted2, two);
        double four = 4;
        double axisTerm1 = (Math.pow(semiMajor, two) - Math.pow(semiMinor, two)) * four;
        // The shiftedN/halfN/squaredN/axisTermN groups below each rebuild the same expression from
        // the same inputs, so every one of them yields the same Q (or a quantity built from it).
        double root1 = Math.sqrt(Math.pow(z, two) * axisTerm1 + squared1) / two + half1;
        double numeratorRoot = Math.sqrt(Math.pow(semiMajor, two) + root1 - Math.pow(semiMinor, two));
        double shifted3 = AppUtils.sumOfSquares(x, y, z) - Math.pow(semiMajor, two);
        double half2 = (Math.pow(semiMinor, two) + shifted3) / two;
        double shifted4 = AppUtils.sumOfSquares(x, y, z) - Math.pow(semiMajor, two);
        double squared2 = Math.pow(Math.pow(semiMinor, two) + shifted4, two);
        double axisTerm2 = (Math.pow(semiMajor, two) - Math.pow(semiMinor, two)) * four;
        double ratio = numeratorRoot / Math.sqrt(Math.sqrt(Math.pow(z, two) * axisTerm2 + squared2) / two + half2);
        double xSquared = Math.pow(x, two);
        // An x and y both at zero make this a division by zero. An on-axis point therefore yields
        // an infinite atan argument, giving ±π/2.
        double reducedAngle = Math.atan(z / Math.sqrt(Math.pow(y, two) + xSquared) * ratio);
        double axisRatio = semiMajor / semiMinor;
        double shifted5 = AppUtils.sumOfSquares(x, y, z) - Math.pow(semiMajor, two);
        double half3 = (Math.pow(semiMinor, two) + shifted5) / two;
        double shifted6 = AppUtils.sumOfSquares(x, y, z) - Math.pow(semiMajor, two);
        double squared3 = Math.pow(Math.pow(semiMinor, two) + shifted6, two);
        double axisTerm3 = (Math.pow(semiMajor, two) - Math.pow(semiMinor, two)) * four;
        double scaledMinor = Math.sqrt(Math.sqrt(Math.pow(z, two) * axisTerm3 + squared3) / two + half3) * semiMinor;
        double shifted7 = AppUtils.sumOfSquares(x, y, z) - Math.pow(semiMajor, two);
        double half4 = (Math.pow(semiMinor, two) + shifted7) / two;
        double shifted8 = AppUtils.sumOfSquares(x, y, z) - Math.pow(semiMajor, two);
        double squared4 = Math.pow(Math.pow(semiMinor, two) + shifted8, two);
        double axisTerm4 = (Math.pow(semiMajor, two) - Math.pow(semiMinor, two)) * four;
        double root4 = Math.sqrt(Math.pow(z, two) * axisTerm4 + squared4) / two + half4;
        double difference = scaledMinor
                - Math.sqrt(Math.pow(semiMajor, two) + root4 - Math.pow(semiMinor, two)) * semiMajor;
        double numeratorBase = Math.pow(semiMajor, two) + difference - Math.pow(semiMinor, two);
        double numerator = Math.sin(reducedAngle) * numeratorBase;
        double shifted9 = AppUtils.sumOfSquares(x, y, z) - Math.pow(semiMajor, two);
        double half5 = (Math.pow(semiMinor, two) + shifted9) / two;
        double shifted10 = AppUtils.sumOfSquares(x, y, z) - Math.pow(semiMajor, two);
        double squared5 = Math.pow(Math.pow(semiMinor, two) + shifted10, two);
        double axisTerm5 = (Math.pow(semiMajor, two) - Math.pow(semiMinor, two)) * four;
        double root5 = Math.sqrt(Math.pow(z, two) * axisTerm5 + squared5) / two + half5;
        double scaledMajor = Math.sqrt(Math.pow(semiMajor, two) + root5 - Math.pow(semiMinor, two)) * semiMajor;
        double denominatorBase = 1 / Math.cos(reducedAngle) * scaledMajor;
        double axisDifference = Math.pow(semiMajor, two) - Math.pow(semiMinor, two);
        // The correction term is added to the auxiliary angle, and the tangent of the sum is
        // multiplied by a/b, which maps that angle onto the ellipsoid's own latitude scale.
        return Math.atan(Math.tan(numerator / (denominatorBase - Math.cos(reducedAngle) * axisDifference) + reducedAngle)
                * axisRatio);
    }

    /**
     * Converts both points to ECEF and takes the difference vector from first to second. It then
     * returns the mean of that vector's local north component at the first point and at the second
     * point.
     */
    public static double computeMeridianDistance(SurveyPoint first, SurveyPoint second) {
        double one = 1;
        double flattening = one / INVERSE_FLATTENING;
        double semiMajor = SEMI_MAJOR_AXIS;
        // The semi-minor axis b = a(1 − f) is needed only for the ECEF Z of each point.
        double semiMinor = (one - flattening) * semiMajor;
        double latitude1 = Math.toRadians(first.latitude);
        double longitude1 = Math.toRadians(first.longitude);
        double latitude2 = Math.toRadians(second.latitude);
        double longitude2 = Math.toRadians(second.longitude);
        double radius1 = computeRadiusOfCurvature(latitude1);
        double radius2 = computeRadiusOfCurvature(latitude2);
        double x1 = computeEcefX(radius1, first.latitude, first.longitude, first.ellipsoidHeight);
        double y1 = computeEcefY(radius1, first.latitude, first.longitude, first.ellipsoidHeight);
        double z1 = computeEcefZ(semiMajor, semiMinor, radius1, first.latitude, first.ellipsoidHeight);
        double x2 = computeEcefX(radius2, second.latitude, second.longitude, second.ellipsoidHeight);
        double y2 = computeEcefY(radius2, second.latitude, second.longitude, second.ellipsoidHeight);
        double z2 = computeEcefZ(semiMajor, semiMinor, radius2, second.latitude, second.ellipsoidHeight);
        double dy = y2 - y1;
        double dz = z2 - z1;
        double negatedDx = -(x2 - x1);
        double scaledX1 = Math.sin(latitude1) * negatedDx;
        double rotatedX1 = Math.cos(longitude1) * scaledX1;
        double scaledY1 = Math.sin(latitude1) * dy;
        // North component at the first point: −sinφ·cosλ·dx − sinφ·sinλ·dy + cosφ·dz, using the
        // same ECEF difference vector for both points.
        double northing1 = (Math.cos(latitude1) * dz + rotatedX1 - Math.sin(longitude1) * scaledY1);
        double scaledX2 = Math.sin(latitude2) * negatedDx;
        double rotatedX2 = Math.cos(longitude2) * scaledX2;
        double scaledY2 = Math.sin(latitude2) * dy;
        // n1 − (n1 − n2)/2 simplifies to (n1 + n2)/2, the average of the two local north
        // components.
        return northing1 - (-(Math.cos(latitude2) * dz + rotatedX2 - Math.sin(longitude2) * scaledY2)
                + northing1) / 2;
    }

    /**
     * Reduces each slopeDistance to horizontal with the cosine of that point's slopeAngle. It then
     * intersects a circle of radius h1 about the first point with one of radius h2 about the
     * second, using the baseline (E, N) from computeEastingTerm and computeMeridianDistance. The
     * result is the north offset from the first point of the solution that pairs with
     * computeGeodesicMidpointA.
     */
    public static double computeDistanceFactorA(SurveyPoint first, SurveyPoint second) {
        double northing = computeMeridianDistance(first, second);
        double easting = computeEastingTerm(first, second);
        double two = 2;
        double northingSquared = Math.pow(northing, two);
        double distanceSquared = Math.pow(easting, two) + northingSquared;
        double angle1 = Math.toRadians(first.slopeAngle);
        double angle2 = Math.toRadians(second.slopeAngle);
        double slope1 = first.slopeDistance;
        double horizontal1 = Math.cos(angle1) * slope1;
        double horizontal2 = second.slopeDistance * Math.cos(angle2);
        // The triangle area with both radii and the baseline as sides sets the perpendicular
        // distance from the baseline, 2·area/D, of either intersection point.
        double chord = computeChordTerm(horizontal1, horizontal2, distanceSquared);
        // Circles that do not meet (−1) or that only touch (0) both return 0.0, which callers
        // cannot tell apart from a true offset of zero. For example, E = 5, N = 0, h1 = 3, h2 = 4
        // give an area of 6 and a north offset of −2·5·6/25 = −2.4.
        if (chord > 0.0) {
            double half = northing / two;
            return (Math.pow(horizontal1, two) - Math.pow(horizontal2, two)) * half / distanceSquared + half
                    - two * easting * chord / distanceSquared;
        }
        return 0.0;
    }

    /**
     * Mirror of computeDistanceFactorA: the perpendicular term is added rather than subtracted. It
     * gives the north offset of the other intersection, which pairs with computeGeodesicMidpointB,
     * e.g. +2.4 for the same inputs.
     */
    public static double computeDistanceFactorB(SurveyPoint first, SurveyPoint second) {
        double northing = computeMeridianDistance(first, second);
        double easting = computeEastingTerm(first, second);
        double two = 2;
        double northingSquared = Math.pow(northing, two);
        double distanceSquared = Math.pow(easting, two) + northingSquared;
        double angle1 = Math.toRadians(first.slopeAngle);
        double angle2 = Math.toRadians(second.slopeAngle);
        double slope1 = first.slopeDistance;
        double horizontal1 = Math.cos(angle1) * slope1;
        double horizontal2 = second.slopeDistance * Math.cos(angle2);
        double chord = computeChordTerm(horizontal1, horizontal2, distanceSquared);
        if (chord > 0.0) {
            double half = northing / two;
            return two * easting * chord / distanceSquared
                    + ((Math.pow(horizontal1, two) - Math.pow(horizontal2, two)) * half / distanceSquared + half);
        }
        return 0.0;
    }

    /**
     * Throws at once if scope is null, then lets Koin's resolveViewModel build or reuse the view
     * model in the given store with the given extras. The remaining optional arguments are passed
     * as null.
     */
    public static <T extends ViewModel> T createViewModel(KClass<T> kClass, ViewModelStore store, CreationExtras creationExtras, Scope scope) {
        Intrinsics.checkNotNullParameter(scope, "scope");
        return GetViewModelKt.resolveViewModel(kClass, store, null, creationExtras, null, scope, null);
    }

    // Evaluates a natural cubic spline at the given 1-based position, extrapolating linearly outside the range.
    public static double evaluateSpline(double position, double[] values, int count, double[] secondDerivatives) {
        // Positions are 1-based: values[0] sits at position 1 and values[count−1] at position
        // count, with unit spacing between samples.
        double result;
        // Below the first sample, it extends the first segment's slope at its start. With a
        // natural end (second derivative 0) that slope is Δ − M1/6.
        if (position < 1.0) {
            double firstValue = values[0];
            result = (values[1] - firstValue - secondDerivatives[1] / 6.0) * (position - 1) + firstValue;
        } else {
            double countValue = count;
            // At or past the last sample, it extends the last segment's slope at its end, Δ +
            // M[count−2]/6, since the second derivative at the end is 0.
            if (position >= countValue) {
                double lastValue = values[count - 1];
                int beforeLast = count - 2;
                double slope = lastValue - values[beforeLast];
                result = lastValue + (secondDerivatives[beforeLast] / 6.0 + slope) * (position - countValue);
            } else {
                // Between samples, the segment starts at floor(position), e.g. 2.25 gives index 2
                // and t = 0.25 on the span from values[1] to values[2]. The cubic y0 + (Δ − M0/3 −
                // M1/6)t + (M0/2)t² + ((M1−M0)/6)t³ is evaluated in Horner form.
                int index = (int) position;
                double t = position - index;
                int previous = index - 1;
                double baseValue = values[previous];
                double delta = values[index] - baseValue;
                double previousDerivative = secondDerivatives[previous];
                double currentDerivative = secondDerivatives[index];
                result = (((currentDerivative - previousDerivative) * t / 6.0 + previousDerivative / 2.0) * t
                        + (delta - previousDerivative / 3.0 - currentDerivative / 6.0)) * t + baseValue;
            }
        }
        return result;
    }

    // Bicubic spline interpolation over a 4x4 block of grid samples.
    public static double interpolateBicubic(double x, double y, DatFile grid) {
        // x is measured against the header's lat origin and step, and y against its lon origin and
        // step. getLonNum gives the number of samples in each stored row.
        DatFile.DatHeader header = grid.getHeader();
        double originX = header.getLatMin();
        double originY = header.getLonMin();
        double stepX = header.getLatDelta();
        double stepY = header.getLonDelta();
        int columns = header.getLonNum();
        double[] row = new double[4];
        double[] derivatives = new double[4];
        double[] factors = new double[4];
        double[] columnValues = new double[4];
        float[] samples = new float[16];
        double gridX = (x - originX) / stepX;
        double gridY = (y - originY) / stepY;
        long cellX = (long) Math.floor(gridX);
        long cellY = (long) Math.floor(gridY);
        // Adding 2 maps the point onto the spline's 1-based positions over rows cellX−1 to
        // cellX+2. For example, gridX = 10.3 gives cellX 10 and offset 2.3, which lies between the
        // second and third samples (rows 10 and 11) with t = 0.3.
        double offsetX = gridX - cellX + 2.0;
        double offsetY = gridY - cellY + 2.0;
        int i = -1;
        while (i < 3) {
            // Samples start after a 44-byte header.
            grid.getBinReader().seek((int) ((cellY - 1L + (i + cellX) * columns) * 4) + 44);
            i++;
            int start = i * 4;
            samples[start + 0] = grid.getBinReader().readFloat();
            samples[start + 1] = grid.getBinReader().readFloat();
            samples[start + 2] = grid.getBinReader().readFloat();
            samples[start + 3] = grid.getBinReader().readFloat();
        }
        // For any header kind other than 1, every sample has its byte order swapped after reading,
        // before any arithmetic uses it.
        if (header.getKind() != 1) {
            for (int index = 0; index < 16; index++) {
                MappedFileReader reader = grid.getBinReader();
                float sample = samples[index];
                // getClass() is called only to throw a NullPointerException if getBinReader
                // returned null. The flip itself is static.
                reader.getClass();
                samples[index] = MappedFileReader.flipFloatByteOrder(sample);
            }
        }
        row[0] = samples[0];
        row[1] = samples[1];
        row[2] = samples[2];
        row[3] = samples[3];
        // computeSplineCoefficients overwrites derivatives and factors on each call, so each row's
        // evaluateSpline must run right after that row's coefficients are computed.
        computeSplineCoefficients(row, 4, derivatives, factors);
        columnValues[0] = evaluateSpline(offsetY, row, 4, derivatives);
        row[0] = samples[4];
        row[1] = samples[5];
        row[2] = samples[6];
        row[3] = samples[7];
        computeSplineCoefficients(row, 4, derivatives, factors);
        columnValues[1] = evaluateSpline(offsetY, row, 4, derivatives);
        row[0] = samples[8];
        row[1] = samples[9];
        row[2] = samples[10];
        row[3] = samples[11];
        computeSplineCoefficients(row, 4, derivatives, factors);
        columnValues[2] = evaluateSpline(offsetY, row, 4, derivatives);
        row[0] = samples[12];
        row[1] = samples[13];
        row[2] = samples[14];
        row[3] = samples[15];
        computeSplineCoefficients(row, 4, derivatives, factors);
        columnValues[3] = evaluateSpline(offsetY, row, 4, derivatives);
        // Second pass: a spline along x through the four row results at offsetX gives the final
        // value.
        computeSplineCoefficients(columnValues, 4, derivatives, factors);
        return evaluateSpline(offsetX, columnValues, 4, derivatives);
    }

    // Spline interpolation over a 6x6 block of grid samples.
    public static double interpolateSixBySix(double x, double y, DatFile grid) {
        // Same scheme as interpolateBicubic, but with 6 samples per row and 6 rows, centred so
        // that the point lies between the third and fourth samples in each direction.
        float[] samples = new float[36];
        double[] derivatives = new double[6];
        double[] factors = new double[6];
        double[] columnValues = new double[6];
        DatFile.DatHeader header = grid.getHeader();
        double originX = header.getLatMin();
        double originY = header.getLonMin();
        double stepX = header.getLatDelta();
        double stepY = header.getLonDelta();
        int columns = header.getLonNum();
        double gridX = (x - originX) / stepX;
        double gridY = (y - originY) / stepY;
        long cellX = (long) Math.floor(gridX);
        long cellY = (long) Math.floor(gridY);
        // Adding 3 corresponds to a block starting two cells before the point. For example, gridX
        // = 10.3 reads rows 8 to 13 and evaluates at position 3.3, between rows 10 and 11.
        double offsetX = gridX - cellX + 3.0;
        double offsetY = gridY - cellY + 3.0;
        for (int i = 0; i < 6; i++) {
            long two = 2;
            // Rows cellX−2 to cellX+3 are read, each from column cellY−2. The byte-offset rule is
            // the same as in interpolateBicubic.
            grid.getBinReader().seek((int) ((cellY - two + (i + cellX - two) * columns) * 4) + 44);
            int start = i * 6;
            samples[start + 0] = grid.getBinReader().readFloat();
            samples[start + 1] = grid.getBinReader().readFloat();
            samples[start + 2] = grid.getBinReader().readFloat();
            samples[start + 3] = grid.getBinReader().readFloat();
            samples[start + 4] = grid.getBinReader().readFloat();
            samples[start + 5] = grid.getBinReader().readFloat();
        }
        // For a header kind other than 1, every call also writes an error-level log line before
        // swapping the byte order of all 36 samples in place.
        if (grid.getHeader().getKind() != 1) {
            Log.e("Spline", "convert from big endian to little endian. Need to check if this is right.");
            int i = 0;
            int target = 0;
            while (i < 36) {
                float sample = samples[i];
                grid.getBinReader().getClass();
                samples[target] = MappedFileReader.flipFloatByteOrder(sample);
                i++;
                target++;
            }
        }
        // Each 6-float row is widened to double through a boxed list, because the spline routines
        // take double arrays.
        float[] row0 = Arrays.copyOfRange(samples, 0, 6);
        ArrayList list = new ArrayList<>(row0.length);
        for (float value : row0) {
            list.add(Double.valueOf(value));
        }
        double[] values0 = CollectionsKt.toDoubleArray(list);
        computeSplineCoefficients(values0, 6, derivatives, factors);
        columnValues[0] = evaluateSpline(offsetY, values0, 6, derivatives);
        float[] row1 = Arrays.copyOfRange(samples, 6, 12);
        ArrayList list1 = new ArrayList<>(row1.length);
        for (float value : row1) {
            list1.add(Double.valueOf(value));
        }
        double[] values1 = CollectionsKt.toDoubleArray(list1);
        computeSplineCoefficients(values1, 6, derivatives, factors);
        columnValues[1] = evaluateSpline(offsetY, values1, 6, derivatives);
        float[] row2 = Arrays.copyOfRange(samples, 12, 18);
        ArrayList list2 = new ArrayList<>(row2.length);
        for (float value : row2) {
            list2.add(Double.valueOf(value));
        }
        double[] values2 = CollectionsKt.toDoubleArray(list2);
        computeSplineCoefficients(values2, 6, derivatives, factors);
        columnValues[2] = evaluateSpline(offsetY, values2, 6, derivatives);
        float[] row3 = Arrays.copyOfRange(samples, 18, 24);
        ArrayList list3 = new ArrayList<>(row3.length);
        for (float value : row3) {
            list3.add(Double.valueOf(value));
        }
        double[] values3 = CollectionsKt.toDoubleArray(list3);
        computeSplineCoefficients(values3, 6, derivatives, factors);
        columnValues[3] = evaluateSpline(offsetY, values3, 6, derivatives);
        float[] row4 = Arrays.copyOfRange(samples, 24, 30);
        ArrayList list4 = new ArrayList<>(row4.length);
        for (float value : row4) {
            list4.add(Double.valueOf(value));
        }
        double[] values4 = CollectionsKt.toDoubleArray(list4);
        computeSplineCoefficients(values4, 6, derivatives, factors);
        columnValues[4] = evaluateSpline(offsetY, values4, 6, derivatives);
        float[] row5 = Arrays.copyOfRange(samples, 30, 36);
        ArrayList list5 = new ArrayList<>(row5.length);
        for (float value : row5) {
            list5.add(Double.valueOf(value));
        }
        double[] values5 = CollectionsKt.toDoubleArray(list5);
        computeSplineCoefficients(values5, 6, derivatives, factors);
        columnValues[5] = evaluateSpline(offsetY, values5, 6, derivatives);
        // The six row results are splined along x and evaluated at offsetX, as in the 4x4 case.
        computeSplineCoefficients(columnValues, 6, derivatives, factors);
        return evaluateSpline(offsetX, columnValues, 6, derivatives);
    }

    // Solves for the second derivatives of a natural cubic spline through equally spaced values.
    public static void computeSplineCoefficients(double[] values, int count, double[] secondDerivatives,
            double[] factors) {
        // Natural spline: the second derivative is forced to 0 at both ends. count must be at
        // least 2, and both arrays must hold count entries.
        factors[0] = 0.0;
        secondDerivatives[0] = 0.0;
        int index = 1;
        int last;
        while (true) {
            last = count - 1;
            if (index >= last) {
                break;
            }
            int previous = index - 1;
            double previousFactor = factors[previous];
            double two = 2;
            // Forward sweep of the tridiagonal system M[i−1] + 4M[i] + M[i+1] = 6(y[i+1] − 2y[i] +
            // y[i−1]), halved to 0.5, 2, 0.5 and right side 3(...). factors holds the negated
            // normalised super-diagonal.
            double pivot = previousFactor / two + two;
            factors[index] = -0.5 / pivot;
            int next = index + 1;
            // Before back-substitution, secondDerivatives holds the forward-eliminated right-hand
            // side, not the final values.
            secondDerivatives[index] = ((values[next] - values[index] * 2.0 + values[previous]) * 3.0
                    - secondDerivatives[previous] / 2.0) / pivot;
            index = next;
        }
        secondDerivatives[last] = 0.0;
        // Back-substitution M[i] = d[i] + factors[i]·M[i+1]. For example, values 0, 1, 0, 0 give M
        // = 0, −3.6, 2.4, 0, which satisfies −14.4 + 2.4 = −12 and −3.6 + 9.6 = 6.
        for (int i = count - 2; i > 0; i--) {
            secondDerivatives[i] = factors[i] * secondDerivatives[i + 1] + secondDerivatives[i];
        }
    }

    // XOR of all characters, as two upper-case hex digits.
    public static String computeNmeaChecksum(String line) {
        Intrinsics.checkNotNullParameter(line, "line");
        int length = line.length();
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // Each UTF-16 index is XORed as a code point, so for ASCII text the checksum stays
            // below 0x80 and needs at most two hex digits. An empty line gives 0.
            checksum ^= line.codePointAt(i);
        }
        String hex = Integer.toHexString(checksum);
        Intrinsics.checkNotNullExpressionValue(hex, "toHexString(checksum)");
        Locale locale = Locale.getDefault();
        Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
        String result = hex.toUpperCase(locale);
        Intrinsics.checkNotNullExpressionValue(result, "this as java.lang.String).toUpperCase(locale)");
        // A single hex digit is left-padded: "5" becomes "005", and the last two characters "05"
        // are kept, so the result always has two digits when the value is below 0x100.
        if (result.length() < 2) {
            String padded = "00" + result;
            try {
                int start;
                IntRange intRange = new IntRange(start = padded.length() - 2, padded.length() - 1);
                if (intRange.isEmpty()) {
                    result = "";
                } else {
                    result = padded.substring(start, intRange.getLast() + 1);
                    Intrinsics.checkNotNullExpressionValue(result, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                }
            } catch (StringIndexOutOfBoundsException stringIndexOutOfBoundsException) {
                result = stringIndexOutOfBoundsException.getLocalizedMessage();
                Intrinsics.checkNotNullExpressionValue(result, "{\n                e.localizedMessage\n            }");
            }
        }
        return result;
    }

    /**
     * Same ECEF difference vector as computeMeridianDistance, but projected onto the local east
     * axis at each point. It returns the average of the two east components.
     */
    public static double computeEastingTerm(SurveyPoint first, SurveyPoint second) {
        double latitude1 = Math.toRadians(first.latitude);
        double longitude1 = Math.toRadians(first.longitude);
        double latitude2 = Math.toRadians(second.latitude);
        double longitude2 = Math.toRadians(second.longitude);
        double radius1 = computeRadiusOfCurvature(latitude1);
        double radius2 = computeRadiusOfCurvature(latitude2);
        double x1 = computeEcefX(radius1, first.latitude, first.longitude, first.ellipsoidHeight);
        double y1 = computeEcefY(radius1, first.latitude, first.longitude, first.ellipsoidHeight);
        double x2 = computeEcefX(radius2, second.latitude, second.longitude, second.ellipsoidHeight);
        double dy = computeEcefY(radius2, second.latitude, second.longitude, second.ellipsoidHeight) - y1;
        double negatedDx = -(x2 - x1);
        // East component at the first point: −sinλ·dx + cosλ·dy. Latitude and Z do not enter it.
        double easting1 = (Math.cos(longitude1) * dy + Math.sin(longitude1) * negatedDx);
        // e1 − (e1 − e2)/2 equals (e1 + e2)/2.
        return easting1 - (-(Math.cos(longitude2) * dy + Math.sin(longitude2) * negatedDx) + easting1) / 2;
    }

    /**
     * East offset from the first point of the circle intersection whose north offset is
     * computeDistanceFactorA. For example, E = 5, N = 0, h1 = 3, h2 = 4 give (9 − 16)·2.5/25 + 2.5
     * + 0 = 1.8, and (1.8, −2.4) lies 3 from the first point and 4 from the second.
     */
    public static double computeGeodesicMidpointA(SurveyPoint first, SurveyPoint second) {
        double northing = computeMeridianDistance(first, second);
        double easting = computeEastingTerm(first, second);
        double two = 2;
        double northingSquared = Math.pow(northing, two);
        double distanceSquared = Math.pow(easting, two) + northingSquared;
        double angle1 = Math.toRadians(first.slopeAngle);
        double angle2 = Math.toRadians(second.slopeAngle);
        double slope1 = first.slopeDistance;
        double horizontal1 = Math.cos(angle1) * slope1;
        double horizontal2 = second.slopeDistance * Math.cos(angle2);
        double chord = computeChordTerm(horizontal1, horizontal2, distanceSquared);
        // As in the north functions, a non-positive triangle area (no intersection or a tangent)
        // returns 0.0.
        if (chord > 0.0) {
            double half = easting / two;
            return two * northing * chord / distanceSquared
                    + ((Math.pow(horizontal1, two) - Math.pow(horizontal2, two)) * half / distanceSquared + half);
        }
        return 0.0;
    }

    /**
     * East offset of the other intersection, the one that pairs with computeDistanceFactorB. The
     * perpendicular term is subtracted here, giving the mirror image across the baseline.
     */
    public static double computeGeodesicMidpointB(SurveyPoint first, SurveyPoint second) {
        double northing = computeMeridianDistance(first, second);
        double easting = computeEastingTerm(first, second);
        double two = 2;
        double northingSquared = Math.pow(northing, two);
        double distanceSquared = Math.pow(easting, two) + northingSquared;
        double angle1 = Math.toRadians(first.slopeAngle);
        double angle2 = Math.toRadians(second.slopeAngle);
        double slope1 = first.slopeDistance;
        double horizontal1 = Math.cos(angle1) * slope1;
        double horizontal2 = second.slopeDistance * Math.cos(angle2);
        double chord = computeChordTerm(horizontal1, horizontal2, distanceSquared);
        if (chord > 0.0) {
            double half = easting / two;
            return (Math.pow(horizontal1, two) - Math.pow(horizontal2, two)) * half / distanceSquared + half
                    - two * northing * chord / distanceSquared;
        }
        return 0.0;
    }

}
