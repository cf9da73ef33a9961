package app.perflog;

import android.content.Context;
import android.graphics.Typeface;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.o;
import androidx.lifecycle.b1_2;
import androidx.lifecycle.d1_2;
import androidx.lifecycle.y0_2;

import bytes.ByteSequence;

import cache.CacheProvider;
import cache.ConcurrentCache;

import claims.EmptyValue;

import collections.EmptyList;
import collections.FloatArrays;
import collections.Lists;

import com.belredor.eostoolspro.R;
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;

import components.ComponentRegistrar;
import components.ViewRecyclable;

import concurrent.ContextDiagnosticException;
import concurrent.HandlerRegistry;
import concurrent.LinkedNode;
import concurrent.ListSegment;
import concurrent.ResultHolder;

import connection.DifferentialConnection;

import coroutines.Continuation;
import coroutines.CoroutineContext;
import coroutines.EmptyContext;

import crash.StackTraceTrimmer;

import app.predicates.ConstantFalse;
import app.predicates.ConstantFalseAlt;

import app.exception.DefaultMessageException;

import extras.CreationExtras;

import factories.ExceptionFactory;

import flows.Flow;

import fonts.FontFamily;
import fonts.FontWeight;
import fonts.TypefaceProvider;
import fonts.WeightedTypefaceProvider;

import functions.ChoiceHandler;

import geo.model.SurveyPoint;

import geometry.PackedOffset;

import grid.GridFile;
import grid.GridReader;

import app.helpers.AppHelpers;
import app.helpers.AppUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import app.json.JsonParser;

import layout.LegacyLayoutBuilder;
import layout.StaticLayoutBuilder;

import markers.Marker;

import nodeinfo.Bounds;

import org.json.JSONObject;

import paint.TextPaint;

import params.ViewModelCreateParams;

import platform.Platform;

import pooling.ListenerHolder;

import ranges.IntRange;

import runtime.KClass;
import runtime.NullChecks;

import scope.CoroutineScope;

import semantics.CollectionInfo;
import semantics.Role;
import semantics.SemanticsConfiguration;
import semantics.SemanticsKey;
import semantics.SemanticsNode;
import semantics.SemanticsProperties;

import sessions.ExceptionEventLimit;

import settings.FeatureConfig;
import app.net.session.SessionOptions;
import settings.SettingsData;

import suspension.CancelInfo;
import suspension.CoroutineErrorHandler;
import suspension.ListUtils;
import suspension.Sentinels;
import suspension.SuspendCell;

import text.StringFormatter;
import text.Strings;

import views.ViewLifecycleCallback;

public class MiscUtils implements JsonParser, DifferentialConnection, ViewRecyclable, TypefaceProvider,
        WeightedTypefaceProvider, StackTraceTrimmer, ViewLifecycleCallback, CacheProvider {
    public static MiscUtils sharedInstance;
    public static MiscUtils cachedInstance;
    public static volatile String sharedText;
    public static volatile Double sharedFirstValue;
    public static volatile Double sharedSecondValue;
    public static Method setFrameMethod;
    public static boolean setFrameLookedUp;
    public static Field viewFlagsField;
    public static boolean viewFlagsLookedUp;
    public static final MiscUtils PRIMARY = new MiscUtils();
    /**
     * Attribute arrays are read by position, so an entry's index in its array is the index used to
     * read its value.
     */
    public static final int[] NAVIGATOR_ATTRS = {android.R.attr.name, R.attr.action, R.attr.data, R.attr.dataPattern,
            R.attr.targetPackage};
    public static final int[] NAV_HOST_ATTRS = {R.attr.navGraph};
    public static final int[] NAV_INCLUDE_ATTRS = {R.attr.graph};
    public static final MiscUtils SHARED = new MiscUtils();
    public static final int[] FRAGMENT_ATTRS = {android.R.attr.name, android.R.attr.id, android.R.attr.tag};
    public static final int[] FRAGMENT_CONTAINER_ATTRS = {android.R.attr.name, android.R.attr.tag};
    public static final Marker NULL_MARKER = new Marker("NULL");
    public static final Marker CLOSED_MARKER = new Marker("CLOSED");
    public static final MiscUtils DEFAULT = new MiscUtils();
    public static final MiscUtils COMMON = new MiscUtils();
    public static final int[] ORIENTATION_ATTRS = {android.R.attr.orientation};

    public MiscUtils() {
    }

    public MiscUtils(int variant) {
    }

    public MiscUtils(Context context) {
        context.getApplicationContext();
    }

    // Walks forward from the given segment until one with at least the requested id exists, creating missing ones.
    public static final Object findSegment(ListSegment segment, long id, ChoiceHandler createSegment) {
        // Lock-free walk that keeps moving while the segment is before the wanted id or is
        // removed. It returns the CLOSED marker as soon as the chain ends in it. Otherwise the
        // result has an id at or above the requested one and is not removed.
        while (segment.id < id || segment.isRemoved()) {
            AtomicReferenceFieldUpdater nextUpdater = LinkedNode.NEXT;
            Object next = nextUpdater.get(segment);
            Marker closed = MiscUtils.CLOSED_MARKER;
            if (next == closed) {
                return closed;
            }
            ListSegment nextSegment = (ListSegment) next;
            if (nextSegment == null) {
                // The new segment gets the next id and this segment as its predecessor. It is
                // built before the race, so a thread that loses simply drops it.
                nextSegment = (ListSegment) createSegment.invoke(segment.id + 1L, segment);
                int linked;
                while (true) {
                    // Retries only while the slot is still null. Once any successor is visible,
                    // this thread stops trying.
                    if (nextUpdater.compareAndSet(segment, null, nextSegment)) {
                        linked = 1;
                        break;
                    }
                    if (nextUpdater.get(segment) != null) {
                        linked = 0;
                        break;
                    }
                }
                // Another thread linked first, so next is read again and its segment is used, not
                // ours.
                if (linked == 0) {
                    continue;
                }
                // If this segment was marked removed while linking, remove() runs again now that
                // it has a successor.
                if (segment.isRemoved()) {
                    segment.remove();
                }
            }
            segment = nextSegment;
        }
        return segment;
    }

    // Builds a GGA sentence with the position in degrees and decimal minutes.
    public static String buildGgaSentence(double latitude, double longitude) {
        // Converts degrees to the NMEA ddmm.mmmm form: whole degrees times 100 plus the fraction
        // times 60. Example: 12.5 gives 1200 + 30, written as 1230.00.
        double absLatitude = Math.abs(latitude);
        double one = 1;
        double latitudeFraction = absLatitude % one;
        double minutesPerDegree = 60;
        double hundred = 100;
        StringBuilder builder = Strings.newBuilder("GPGGA,000001,");
        Locale locale;
        // Locale.US keeps the decimal separator a dot on every device locale. The pattern pads
        // latitude to four integer digits and keeps two to six decimals.
        String latitudeText = new DecimalFormat("0000.00####", DecimalFormatSymbols.getInstance(locale = Locale.US))
                .format((absLatitude - latitudeFraction) * hundred + latitudeFraction * minutesPerDegree);
        NullChecks.checkExpressionValue("dec.format(this)", latitudeText);
        String withLatitude = builder.append(latitudeText).toString();
        // Only strictly positive values are N. So 0.0 is written with S, and the same rule picks E
        // or W below.
        String withHemisphere = latitude > 0.0 ? StringFormatter.concat(withLatitude, ",N,")
                : StringFormatter.concat(withLatitude, ",S,");
        double absLongitude = Math.abs(longitude);
        double longitudeFraction = absLongitude % one;
        StringBuilder builder1 = Strings.newBuilder(withHemisphere);
        // Longitude uses five integer digits, enough for up to 180 degrees.
        String longitudeText = new DecimalFormat("00000.00####", DecimalFormatSymbols.getInstance(locale))
                .format((absLongitude - longitudeFraction) * hundred + longitudeFraction * minutesPerDegree);
        NullChecks.checkExpressionValue("dec.format(this)", longitudeText);
        String withLongitude = builder1.append(longitudeText).toString();
        // Apart from the position and hemispheres, the time and the trailing fields are fixed
        // text.
        String body = StringFormatter.concat(longitude > 0.0 ? StringFormatter.concat(withLongitude, ",E,")
                : StringFormatter.concat(withLongitude, ",W,"), "1,8,1,0,M,-32,M,3,0");
        // The checksum covers only the text between the dollar sign and the asterisk.
        return "$" + body + "*" + computeNmeaChecksum(body);
    }

    public static final SuspendCell claimCancellableResult(Continuation continuation) {
        // Plain continuations always get a fresh cell in mode 1. Only ResultHolder instances can
        // hand over a cell for reuse.
        boolean isHolder = continuation instanceof ResultHolder;
        int reusable = 1;
        if (!isHolder) {
            return new SuspendCell(1, continuation);
        }
        ResultHolder holder = (ResultHolder) continuation;
        AtomicReferenceFieldUpdater resultUpdater = ResultHolder.resultUpdater;
        SuspendCell result = null;
        SuspendCell suspendCell;
        while (true) {
            Object state = resultUpdater.get(holder);
            // With no state yet, the holder is marked EMPTY and a fresh cell is made below.
            if (state == null) {
                ResultHolder.resultUpdater.set(holder, EmptyValue.EMPTY);
                suspendCell = null;
                break;
            }
            if (state instanceof SuspendCell) {
                AtomicReferenceFieldUpdater claimUpdater = ResultHolder.resultUpdater;
                Marker claimed = EmptyValue.EMPTY;
                int swapped;
                while (true) {
                    // A cell is claimed only by swapping it out for EMPTY. A lost race reads the
                    // state again and retries.
                    if (claimUpdater.compareAndSet(holder, state, claimed)) {
                        swapped = 1;
                        break;
                    }
                    if (claimUpdater.get(holder) != state) {
                        swapped = 0;
                        break;
                    }
                }
                if (swapped != 0) {
                    suspendCell = (SuspendCell) state;
                    break;
                }
                continue;
            }
            // EMPTY or a Throwable cannot be claimed and the loop reads again, so it keeps
            // spinning until another thread changes the state. Any other value breaks the expected
            // states.
            if (state != EmptyValue.EMPTY && !(state instanceof Throwable)) {
                throw new IllegalStateException(("Inconsistent state " + state).toString());
            }
        }
        if (suspendCell != null) {
            AtomicReferenceFieldUpdater stateUpdater = SuspendCell.stateUpdater;
            Object state = stateUpdater.get(suspendCell);
            // A cell cancelled with a cause is cleaned up and not reused. Every other claimed cell
            // has its count and state reset so it can be returned as if new.
            if (state instanceof CancelInfo && ((CancelInfo) state).cause != null) {
                suspendCell.cleanup();
                reusable = 0;
            } else {
                SuspendCell.countUpdater.set(suspendCell, 536870911);
                stateUpdater.set(suspendCell, Sentinels.EMPTY_STATE);
            }
            if (reusable != 0) {
                result = suspendCell;
            }
            if (result != null) {
                return result;
            }
        }
        // Reached when there was nothing to claim or the claimed cell was cancelled with a cause.
        return new SuspendCell(2, continuation);
    }

    public static final ListenerHolder getListenerHolder(View view) {
        // Created once per view and kept in its tag, so repeated calls return the same holder.
        ListenerHolder tag = (ListenerHolder) view.getTag(R.id.pooling_container_listener_holder_tag);
        if (tag == null) {
            tag = new ListenerHolder();
            view.setTag(R.id.pooling_container_listener_holder_tag, tag);
        }
        return tag;
    }

    /**
     * The latitude here is in radians, and callers convert it first. Before the final division
     * this is a / sqrt(1 - e²·sin²φ), with e² = f·(2 - f).
     */
    public static double computeRadiusOfCurvature(double latitude) {
        // Ellipsoid and unit are passed by index.
        o.m("ellipsoid", 1);
        o.m("unit", 1);
        double one = 1;
        double flattening = one / StringFormatter.inverseFlattening(1);
        double two = 2;
        return StringFormatter.semiMajorAxis(1)
                / Math.sqrt(one - Math.pow(Math.sin(latitude), two) * ((two - flattening) * flattening)) / o.f(1);
    }

    /**
     * Heron's formula for the triangle with sides side1, side2 and sqrt(baseSquared), returning
     * its area. Example: sides 3 and 4 with baseSquared 25 give sqrt(24·24)/4 = 6. When the sides
     * cannot form a triangle, the result is -1.
     */
    public static double computeChordTerm(double side1, double side2, double baseSquared) {
        double base = Math.sqrt(baseSquared);
        double sum = side1 + side2;
        double two = 2;
        double sumTerm = Math.pow(sum, two) - baseSquared;
        double difference = side1 - side2;
        double product = (baseSquared - Math.pow(difference, two)) * sumTerm;
        if (sum >= base && product >= 0.0) {
            double sumTerm1 = Math.pow(sum, two) - baseSquared;
            return Math.sqrt((baseSquared - Math.pow(difference, two)) * sumTerm1) / 4;
        }
        return -1.0;
    }

    /**
     * Takes degrees, unlike computeRadiusOfCurvature. The radius must be the one computed for the
     * same latitude. Example: at latitude 0 and longitude 0 the result is radius + height.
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
     * The minor-to-major axis ratio squared scales the radius before the height is added. At
     * latitude 0 the result is 0.
     */
    public static double computeEcefZ(double semiMajor, double semiMinor, double radius, double latitude,
            double height) {
        double latitudeRadians = Math.toRadians(latitude);
        double two = 2;
        double scaled = Math.pow(semiMinor, two) / Math.pow(semiMajor, two) * radius + height;
        return Math.sin(latitudeRadians) * scaled;
    }

    public static final void handleCoroutineException(CoroutineContext context, Throwable exception) {
        // Every registered handler gets the exception. One that throws does not stop the others.
        for (CoroutineErrorHandler handler : (List<CoroutineErrorHandler>) HandlerRegistry.HANDLERS) {
            try {
                handler.handleException(context, exception);
            } catch (Throwable handlerError) {
                Throwable reported;
                // A handler that rethrows the same exception has it reported unwrapped. Any other
                // failure is wrapped with the original attached as suppressed, so neither is lost.
                if (exception == handlerError) {
                    reported = exception;
                } else {
                    reported = new RuntimeException("Exception while trying to handle coroutine exception", handlerError);
                    ListUtils.addSuppressed(reported, exception);
                }
                Thread thread = Thread.currentThread();
                thread.getUncaughtExceptionHandler().uncaughtException(thread, reported);
            }
        }
        // After the handlers, the exception always reaches the thread's uncaught handler with the
        // context attached as a suppressed diagnostic. Failing to attach it does not block the
        // report.
        try {
            ListUtils.addSuppressed(exception, new ContextDiagnosticException(context));
        } catch (Throwable ignored) {}
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
    }

    /**
     * True when the node has collection info or is a selectable group.
     */
    public static final boolean isClickableOrScrollable(SemanticsNode semanticsNode) {
        return AppHelpers.getKeyedValue(semanticsNode.getConfig(), SemanticsProperties.COLLECTION_INFO) != null
                || AppHelpers.getKeyedValue(semanticsNode.getConfig(), SemanticsProperties.SELECTABLE_GROUP) != null;
    }

    /**
     * Pure function of the axes and the coordinates. Each numbered group of shifted, half, squared
     * and axisTerm values recomputes the same expression, so sharing one copy does not change the
     * result.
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
        double root1 = Math.sqrt(Math.pow(z, two) * axisTerm1 + squared1) / two + half1;
        double numeratorRoot = Math.sqrt(Math.pow(semiMajor, two) + root1 - Math.pow(semiMinor, two));
        double shifted3 = AppUtils.sumOfSquares(x, y, z) - Math.pow(semiMajor, two);
        double half2 = (Math.pow(semiMinor, two) + shifted3) / two;
        double shifted4 = AppUtils.sumOfSquares(x, y, z) - Math.pow(semiMajor, two);
        double squared2 = Math.pow(Math.pow(semiMinor, two) + shifted4, two);
        double axisTerm2 = (Math.pow(semiMajor, two) - Math.pow(semiMinor, two)) * four;
        double ratio = numeratorRoot / Math.sqrt(Math.sqrt(Math.pow(z, two) * axisTerm2 + squared2) / two + half2);
        double xSquared = Math.pow(x, two);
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
        return Math.atan(Math.tan(numerator / (denominatorBase - Math.cos(reducedAngle) * axisDifference) + reducedAngle)
                * axisRatio);
    }

    public static double computeMeridianDistance(SurveyPoint first, SurveyPoint second) {
        double one = 1;
        double flattening = one / StringFormatter.inverseFlattening(1);
        double semiMajor = StringFormatter.semiMajorAxis(1);
        double semiMinor = (one - flattening) * semiMajor;
        double latitude1 = Math.toRadians(first.latitude);
        double longitude1 = Math.toRadians(first.longitude);
        double latitude2 = Math.toRadians(second.latitude);
        double longitude2 = Math.toRadians(second.longitude);
        // The radius helper gets the radian values, while the ECEF helpers below get the degree
        // values from the points.
        double radius1 = computeRadiusOfCurvature(latitude1);
        double radius2 = computeRadiusOfCurvature(latitude2);
        double x1 = computeEcefX(radius1, first.latitude, first.longitude, first.height);
        double y1 = computeEcefY(radius1, first.latitude, first.longitude, first.height);
        double z1 = computeEcefZ(semiMajor, semiMinor, radius1, first.latitude, first.height);
        double x2 = computeEcefX(radius2, second.latitude, second.longitude, second.height);
        double y2 = computeEcefY(radius2, second.latitude, second.longitude, second.height);
        double z2 = computeEcefZ(semiMajor, semiMinor, radius2, second.latitude, second.height);
        double dy = y2 - y1;
        double dz = z2 - z1;
        double negatedDx = -(x2 - x1);
        double scaledX1 = Math.sin(latitude1) * negatedDx;
        double rotatedX1 = Math.cos(longitude1) * scaledX1;
        double scaledY1 = Math.sin(latitude1) * dy;
        double northing1 = android.support.v4.media.a_2.b(latitude1, dz, rotatedX1 - Math.sin(longitude1) * scaledY1);
        double scaledX2 = Math.sin(latitude2) * negatedDx;
        double rotatedX2 = Math.cos(longitude2) * scaledX2;
        double scaledY2 = Math.sin(latitude2) * dy;
        return northing1 - (-android.support.v4.media.a_2.b(latitude2, dz, rotatedX2 - Math.sin(longitude2) * scaledY2)
                + northing1) / 2;
    }

    public static double computeDistanceFactorA(SurveyPoint first, SurveyPoint second) {
        o.m("ellipsoid", 1);
        o.m("unit", 1);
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
        // chord is the area of the triangle formed by the two points and the two horizontal
        // distances. Twice the area over the squared distance, times the easting, is the sideways
        // offset. Factor A subtracts it and factor B adds it.
        double chord = computeChordTerm(horizontal1, horizontal2, distanceSquared);
        // Zero or negative area, meaning a degenerate triangle or no triangle, yields 0.0 instead
        // of a value.
        if (chord > 0.0) {
            double half = northing / two;
            return (Math.pow(horizontal1, two) - Math.pow(horizontal2, two)) * half / distanceSquared + half
                    - two * easting * chord / distanceSquared;
        }
        return 0.0;
    }

    public static double computeDistanceFactorB(SurveyPoint first, SurveyPoint second) {
        o.m("ellipsoid", 1);
        o.m("unit", 1);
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
        // Same terms as factor A; only the sign of the sideways offset differs.
        double chord = computeChordTerm(horizontal1, horizontal2, distanceSquared);
        if (chord > 0.0) {
            double half = northing / two;
            return two * easting * chord / distanceSquared
                    + ((Math.pow(horizontal1, two) - Math.pow(horizontal2, two)) * half / distanceSquared + half);
        }
        return 0.0;
    }

    public static final void throwDuplicateDefinition(ExceptionFactory factory, String mapping) {
        try {
            NullChecks.checkParameter("factory", factory);
            NullChecks.checkParameter("mapping", mapping);
            StringBuilder stringBuilder = Strings.newBuilder("Already existing definition for ");
            stringBuilder.append(factory.name);
            stringBuilder.append(" at ");
            stringBuilder.append(mapping);
            // This always throws. The catch passes the exception on unchanged.
            throw new DefaultMessageException(stringBuilder.toString());
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static y0_2 createViewModel(KClass kClass, d1_2 store, CreationExtras creationExtras, CoroutineScope scope) {
        NullChecks.checkParameter("scope", scope);
        Class javaClass = androidx.navigation.fragment.b_2.q(kClass);
        ViewModelCreateParams params = new ViewModelCreateParams(null, kClass, null, scope);
        return new b1_2(store, params, creationExtras).a(javaClass);
    }

    /**
     * Math.round rounds halves up and clamps infinities to the int limits, so only NaN is
     * rejected.
     */
    public static final int roundToInt(float f) {
        if (Float.isNaN(f)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        return Math.round(f);
    }

    public static final void collectSelectionBounds(Bounds bounds, SemanticsNode semanticsNode) {
        // A node with explicit collection info gets span (0, 0, 0), and its children are not
        // examined.
        if ((CollectionInfo) AppHelpers.getKeyedValue(semanticsNode.getConfig(), SemanticsProperties.COLLECTION_INFO) != null) {
            bounds.setSpan(Bounds.Span.create(0, 0, 0));
            return;
        }
        ArrayList list = new ArrayList<>();
        if (AppHelpers.getKeyedValue(semanticsNode.getConfig(), SemanticsProperties.SELECTABLE_GROUP) != null) {
            List children = semanticsNode.getChildren(false);
            int size = children.size();
            for (int i = 0; i < size; i++) {
                SemanticsNode child = (SemanticsNode) children.get(i);
                if (child.getConfig().contains(SemanticsProperties.SELECTED)) {
                    list.add(child);
                }
            }
        }
        boolean empty = list.isEmpty();
        int one = 1;
        if (!empty) {
            // Example: three selected children laid out horizontally give (1, 3); laid out
            // vertically they give (3, 1). Nothing is set when no child is selected.
            boolean horizontal = isWithinThreshold(list);
            bounds.setSpan(Bounds.Span.create(horizontal ? 1 : list.size(), horizontal ? list.size() : one, 0));
        }
    }

    public static final void collectTraversalInfo(Bounds bounds, SemanticsNode semanticsNode) {
        Role role = (Role) AppHelpers.getKeyedValue(semanticsNode.getConfig(), SemanticsProperties.ROLE);
        int zero = 0;
        if (role != null) {
            SemanticsConfiguration semanticsConfiguration = semanticsNode.getConfig();
            SemanticsKey<Boolean> semanticsKey = SemanticsProperties.SELECTED;
            ConstantFalseAlt constantFalseAlt = ConstantFalseAlt.INSTANCE;
            semanticsConfiguration.getClass();
            NullChecks.checkParameter("key", semanticsKey);
            Object object = semanticsConfiguration.values.get(semanticsKey);
            // A missing SELECTED value is read as false.
            bounds.setExtent(Bounds.Extent.create(0, 0, 0, 0, (Boolean) (object == null ? constantFalseAlt.value() : object)));
        }
        SemanticsNode parent = semanticsNode.getParent();
        if (parent == null) {
            return;
        }
        if (AppHelpers.getKeyedValue(parent.getConfig(), SemanticsProperties.SELECTABLE_GROUP) != null) {
            CollectionInfo collectionInfo = (CollectionInfo) AppHelpers.getKeyedValue(parent.getConfig(),
                    SemanticsProperties.COLLECTION_INFO);
            // Only a selected node inside a selectable group gets the positional extent.
            if (!semanticsNode.getConfig().contains(SemanticsProperties.SELECTED)) {
                return;
            }
            ArrayList list = new ArrayList<>();
            List children = parent.getChildren(false);
            int size = children.size();
            int position = 0;
            for (int i = 0; i < size; i++) {
                SemanticsNode child = (SemanticsNode) children.get(i);
                if (child.getConfig().contains(SemanticsProperties.SELECTED)) {
                    list.add(child);
                    // The position is the number of selected siblings with a smaller depth. The
                    // node itself is in the list but never counts toward its own position.
                    if (child.metadata.depth < semanticsNode.metadata.depth) {
                        position++;
                    }
                }
            }
            if (!list.isEmpty()) {
                boolean horizontal = isWithinThreshold(list);
                // Horizontal groups put the node in row 0 at column position, and vertical ones in
                // column 0 at row position.
                int rowIndex = horizontal ? 0 : position;
                int columnIndex = horizontal ? position : zero;
                SemanticsConfiguration semanticsConfiguration = semanticsNode.getConfig();
                SemanticsKey<Boolean> semanticsKey = SemanticsProperties.SELECTED;
                ConstantFalse constantFalse = ConstantFalse.INSTANCE;
                semanticsConfiguration.getClass();
                NullChecks.checkParameter("key", semanticsKey);
                Object object = semanticsConfiguration.values.get(semanticsKey);
                bounds.setExtent(Bounds.Extent.create(rowIndex, 1, columnIndex, 1,
                        (Boolean) (object == null ? constantFalse.value() : object)));
            }
        }
    }

    // Evaluates a natural cubic spline at the given 1-based position, extrapolating linearly outside the range.
    public static double evaluateSpline(double position, double[] values, int count, double[] secondDerivatives) {
        // Inside the range, the integer part of the position is the upper end of the interval and
        // the fraction is t, so the position must be at least 1.0 there. values and
        // secondDerivatives need count entries, and count must be at least 2.
        double result;
        if (position < 0.0) {
            double firstValue = values[0];
            result = (values[1] - firstValue - secondDerivatives[1] / 6.0) * (position - 2) + firstValue;
        } else {
            double countValue = count;
            if (position >= countValue) {
                double lastValue = values[count - 1];
                int beforeLast = count - 2;
                double slope = lastValue - values[beforeLast];
                result = lastValue + (secondDerivatives[beforeLast] / 6.0 + slope) * (position - countValue - 1.0);
            } else {
                int index = (int) position;
                double t = position - index;
                int previous = index - 1;
                double baseValue = values[previous];
                double delta = values[index] - baseValue;
                double previousDerivative = secondDerivatives[previous];
                double currentDerivative = secondDerivatives[index];
                // This is a cubic on a unit-spaced interval: base + (delta - M0/3 - M1/6)·t +
                // M0/2·t² + (M1 - M0)/6·t³, with M0 and M1 the second derivatives at its ends. At
                // t = 0 it gives values[previous], and at t = 1 it gives values[index].
                result = (((currentDerivative - previousDerivative) * t / 6.0 + previousDerivative / 2.0) * t
                        + (delta - previousDerivative / 3.0 - currentDerivative / 6.0)) * t + baseValue;
            }
        }
        return result;
    }

    // Bicubic spline interpolation over a 4x4 block of grid samples.
    public static double interpolateBicubic(double x, double y, GridFile grid) {
        GridFile.Header header = grid.header;
        double originX = header.originX;
        double originY = header.originY;
        double stepX = header.stepX;
        double stepY = header.stepY;
        int columns = header.columns;
        double[] row = new double[4];
        double[] derivatives = new double[4];
        double[] factors = new double[4];
        double[] columnValues = new double[4];
        float[] samples = new float[16];
        // Fractional grid coordinates. Flooring rather than truncating keeps points left of or
        // below the origin in the correct cell.
        double gridX = (x - originX) / stepX;
        double gridY = (y - originY) / stepY;
        long cellX = (long) Math.floor(gridX);
        long cellY = (long) Math.floor(gridY);
        // Adding 2 puts the point between the second and third of the four samples. Each spline is
        // then evaluated on its middle interval, with one neighbour on each side.
        double offsetX = gridX - cellX + 2.0;
        double offsetY = gridY - cellY + 2.0;
        int i = -1;
        // Each pass reads four floats of 4 bytes each for one x index, from cellX-1 to cellX+2,
        // starting at y index cellY-1. The file keeps all y values of one x index together, with
        // columns as the stride.
        while (i < 3) {
            // Samples start after a 44-byte header.
            grid.reader.seek((int) ((cellY - 1L + (i + cellX) * columns) * 4) + 44);
            i++;
            int start = i * 4;
            samples[start + 0] = grid.reader.readFloat();
            samples[start + 1] = grid.reader.readFloat();
            samples[start + 2] = grid.reader.readFloat();
            samples[start + 3] = grid.reader.readFloat();
        }
        // Samples are byte-swapped unless the header byte order is 1.
        if (header.byteOrder != 1) {
            for (int index = 0; index < 16; index++) {
                GridReader reader = grid.reader;
                float sample = samples[index];
                reader.getClass();
                samples[index] = GridReader.swapBytes(sample);
            }
        }
        row[0] = samples[0];
        row[1] = samples[1];
        row[2] = samples[2];
        row[3] = samples[3];
        // Each run of four is first interpolated along y, then the four results are interpolated
        // along x. derivatives and factors are shared scratch and are overwritten by every call.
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
        computeSplineCoefficients(columnValues, 4, derivatives, factors);
        return evaluateSpline(offsetX, columnValues, 4, derivatives);
    }

    // Spline interpolation over a 6x6 block of grid samples.
    public static double interpolateSixBySix(double x, double y, GridFile grid) {
        float[] samples = new float[36];
        double[] derivatives = new double[6];
        double[] factors = new double[6];
        double[] columnValues = new double[6];
        GridFile.Header header = grid.header;
        double originX = header.originX;
        double originY = header.originY;
        double stepX = header.stepX;
        double stepY = header.stepY;
        int columns = header.columns;
        double gridX = (x - originX) / stepX;
        double gridY = (y - originY) / stepY;
        long cellX = (long) Math.floor(gridX);
        long cellY = (long) Math.floor(gridY);
        // Adding 3 puts the point between the third and fourth of the six samples, on the middle
        // interval.
        double offsetX = gridX - cellX + 3.0;
        double offsetY = gridY - cellY + 3.0;
        for (int i = 0; i < 6; i++) {
            long two = 2;
            // Run i covers x index cellX-2+i and reads six y values starting at cellY-2.
            grid.reader.seek((int) ((cellY - two + (i + cellX - two) * columns) * 4) + 44);
            int start = i * 6;
            samples[start + 0] = grid.reader.readFloat();
            samples[start + 1] = grid.reader.readFloat();
            samples[start + 2] = grid.reader.readFloat();
            samples[start + 3] = grid.reader.readFloat();
            samples[start + 4] = grid.reader.readFloat();
            samples[start + 5] = grid.reader.readFloat();
        }
        if (grid.header.byteOrder != 1) {
            Log.e("Spline", "convert from big endian to little endian. Need to check if this is right.");
            int i = 0;
            int target = 0;
            while (i < 36) {
                float sample = samples[i];
                grid.reader.getClass();
                samples[target] = GridReader.swapBytes(sample);
                i++;
                target++;
            }
        }
        float[] row0 = FloatArrays.copyOfRange(samples, 0, 6);
        ArrayList list = new ArrayList<>(row0.length);
        for (float value : row0) {
            list.add(Double.valueOf(value));
        }
        double[] values0 = Lists.toDoubleArray(list);
        computeSplineCoefficients(values0, 6, derivatives, factors);
        columnValues[0] = evaluateSpline(offsetY, values0, 6, derivatives);
        float[] row1 = FloatArrays.copyOfRange(samples, 6, 12);
        ArrayList list1 = new ArrayList<>(row1.length);
        for (float value : row1) {
            list1.add(Double.valueOf(value));
        }
        double[] values1 = Lists.toDoubleArray(list1);
        computeSplineCoefficients(values1, 6, derivatives, factors);
        columnValues[1] = evaluateSpline(offsetY, values1, 6, derivatives);
        float[] row2 = FloatArrays.copyOfRange(samples, 12, 18);
        ArrayList list2 = new ArrayList<>(row2.length);
        for (float value : row2) {
            list2.add(Double.valueOf(value));
        }
        double[] values2 = Lists.toDoubleArray(list2);
        computeSplineCoefficients(values2, 6, derivatives, factors);
        columnValues[2] = evaluateSpline(offsetY, values2, 6, derivatives);
        float[] row3 = FloatArrays.copyOfRange(samples, 18, 24);
        ArrayList list3 = new ArrayList<>(row3.length);
        for (float value : row3) {
            list3.add(Double.valueOf(value));
        }
        double[] values3 = Lists.toDoubleArray(list3);
        computeSplineCoefficients(values3, 6, derivatives, factors);
        columnValues[3] = evaluateSpline(offsetY, values3, 6, derivatives);
        float[] row4 = FloatArrays.copyOfRange(samples, 24, 30);
        ArrayList list4 = new ArrayList<>(row4.length);
        for (float value : row4) {
            list4.add(Double.valueOf(value));
        }
        double[] values4 = Lists.toDoubleArray(list4);
        computeSplineCoefficients(values4, 6, derivatives, factors);
        columnValues[4] = evaluateSpline(offsetY, values4, 6, derivatives);
        float[] row5 = FloatArrays.copyOfRange(samples, 30, 36);
        ArrayList list5 = new ArrayList<>(row5.length);
        for (float value : row5) {
            list5.add(Double.valueOf(value));
        }
        double[] values5 = Lists.toDoubleArray(list5);
        computeSplineCoefficients(values5, 6, derivatives, factors);
        columnValues[5] = evaluateSpline(offsetY, values5, 6, derivatives);
        computeSplineCoefficients(columnValues, 6, derivatives, factors);
        return evaluateSpline(offsetX, columnValues, 6, derivatives);
    }

    // Solves for the second derivatives of a natural cubic spline through equally spaced values.
    public static void computeSplineCoefficients(double[] values, int count, double[] secondDerivatives,
            double[] factors) {
        // Solves a tridiagonal system for unit spacing by forward elimination, then back
        // substitution. The natural end conditions fix the first and last second derivative at
        // zero. factors is scratch space, and both arrays need count entries.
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
            double pivot = previousFactor / two + two;
            factors[index] = -0.5 / pivot;
            int next = index + 1;
            // Each row, halved, reads M[i-1]/2 + 2·M[i] + M[i+1]/2 = 3·(second difference of the
            // values). The previous row's term is eliminated into the pivot and the right side.
            secondDerivatives[index] = ((values[next] - values[index] * 2.0 + values[previous]) * 3.0
                    - secondDerivatives[previous] / 2.0) / pivot;
            index = next;
        }
        secondDerivatives[last] = 0.0;
        // Back substitution runs from the second-to-last entry down to index 1. Entry 0 and the
        // last entry stay zero.
        for (int i = count - 2; i > 0; i--) {
            secondDerivatives[i] = factors[i] * secondDerivatives[i + 1] + secondDerivatives[i];
        }
    }

    /**
     * Both are row-major 4x4 arrays, and target is replaced with other × target. All sixteen
     * products are computed before any write because target is also an input.
     */
    public static final void multiplyMatrices4x4(float[] target, float[] other) {
        float f = multiplyRowByColumn(other, 0, target, 0);
        float f2 = multiplyRowByColumn(other, 0, target, 1);
        float f3 = multiplyRowByColumn(other, 0, target, 2);
        float f4 = multiplyRowByColumn(other, 0, target, 3);
        float f5 = multiplyRowByColumn(other, 1, target, 0);
        float f6 = multiplyRowByColumn(other, 1, target, 1);
        float f7 = multiplyRowByColumn(other, 1, target, 2);
        float f8 = multiplyRowByColumn(other, 1, target, 3);
        float f9 = multiplyRowByColumn(other, 2, target, 0);
        float f10 = multiplyRowByColumn(other, 2, target, 1);
        float f11 = multiplyRowByColumn(other, 2, target, 2);
        float f12 = multiplyRowByColumn(other, 2, target, 3);
        float f13 = multiplyRowByColumn(other, 3, target, 0);
        float f14 = multiplyRowByColumn(other, 3, target, 1);
        float f15 = multiplyRowByColumn(other, 3, target, 2);
        float f16 = multiplyRowByColumn(other, 3, target, 3);
        target[0] = f;
        target[1] = f2;
        target[2] = f3;
        target[3] = f4;
        target[4] = f5;
        target[5] = f6;
        target[6] = f7;
        target[7] = f8;
        target[8] = f9;
        target[9] = f10;
        target[10] = f11;
        target[11] = f12;
        target[12] = f13;
        target[13] = f14;
        target[14] = f15;
        target[15] = f16;
    }

    public static androidx.lifecycle.h_2 asLiveData(Flow flow) {
        EmptyContext context = EmptyContext.INSTANCE;
        NullChecks.checkReceiver("$this$asLiveData", flow);
        androidx.lifecycle.m_2 block = new androidx.lifecycle.m_2(flow, null);
        return new androidx.lifecycle.h_2<>(context, 5000L, block);
    }

    // XOR of all characters, as two upper-case hex digits.
    public static String computeNmeaChecksum(String line) {
        // Example: "AB" gives 0x41 ^ 0x42 = 0x03, returned as "03".
        NullChecks.checkParameter("line", line);
        int length = line.length();
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum ^= line.codePointAt(i);
        }
        String hex = Integer.toHexString(checksum);
        NullChecks.checkExpressionValue("toHexString(checksum)", hex);
        Locale locale = Locale.getDefault();
        NullChecks.checkExpressionValue("getDefault()", locale);
        String result = hex.toUpperCase(locale);
        NullChecks.checkExpressionValue("this as java.lang.String).toUpperCase(locale)", result);
        // Values under 0x10 give one hex digit. Prefixing "00" and keeping the last two characters
        // pads it: "3" becomes "003" and then "03". Longer results are returned unchanged.
        if (result.length() < 2) {
            String padded = StringFormatter.concat("00", result);
            try {
                int start;
                IntRange intRange = new IntRange(start = padded.length() - 2, padded.length() - 1);
                if (intRange.isEmpty()) {
                    result = "";
                } else {
                    result = padded.substring(start, intRange.endInclusive + 1);
                    NullChecks.checkExpressionValue("this as java.lang.String\u2026ing(startIndex, endIndex)", result);
                }
            } catch (StringIndexOutOfBoundsException stringIndexOutOfBoundsException) {
                result = stringIndexOutOfBoundsException.getLocalizedMessage();
                NullChecks.checkExpressionValue("{\n                e.localizedMessage\n            }", result);
            }
        }
        return result;
    }

    // True when the summed horizontal spacing of the nodes exceeds the vertical spacing.
    public static final boolean isWithinThreshold(ArrayList list) {
        // Fewer than two nodes count as horizontal. Otherwise the absolute x and y differences
        // between neighbours in list order are summed, and equal totals give false.
        int size = list.size();
        boolean result = true;
        if (size < 2) {
            return true;
        }
        List deltas;
        if (list.size() != 0 && list.size() != 1) {
            ArrayList collected = new ArrayList<>();
            deltas = collected;
            Object previous = list.get(0);
            int lastIndex = androidx.navigation.fragment.b_2.s(list);
            int i = 0;
            while (i < lastIndex) {
                i++;
                Object current = list.get(i);
                SemanticsNode currentNode = (SemanticsNode) current;
                SemanticsNode previousNode = (SemanticsNode) previous;
                long packed = AppUtils.encodeXY(
                        Math.abs(PackedOffset.x(previousNode.getPosition().toPacked())
                                - PackedOffset.x(currentNode.getPosition().toPacked())),
                        Math.abs(PackedOffset.y(previousNode.getPosition().toPacked())
                                - PackedOffset.y(currentNode.getPosition().toPacked())));
                collected.add(new PackedOffset(packed));
                previous = current;
            }
        } else {
            deltas = EmptyList.INSTANCE;
        }
        long total;
        if (deltas.size() == 1) {
            total = ((PackedOffset) Lists.first(deltas)).packed;
        } else {
            if (deltas.isEmpty()) {
                throw new UnsupportedOperationException("Empty collection can't be reduced.");
            }
            Object accumulated = Lists.first(deltas);
            int lastIndex = androidx.navigation.fragment.b_2.s(deltas);
            if (1 <= lastIndex) {
                int i = 1;
                while (true) {
                    long packed = ((PackedOffset) deltas.get(i)).packed;
                    long sum = PackedOffset.add(((PackedOffset) accumulated).packed, packed);
                    accumulated = new PackedOffset(sum);
                    if (i == lastIndex) {
                        break;
                    }
                    i++;
                }
            }
            total = ((PackedOffset) accumulated).packed;
        }
        float totalX = PackedOffset.x(total);
        return !(PackedOffset.y(total) < totalX) ? false : result;
    }

    /**
     * Valid element indices run from 0 to size - 1.
     */
    public static final void checkElementIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException(StringFormatter.format("index: ", index, ", size: ", size));
        }
    }

    /**
     * A position may equal size, for example to insert at the end.
     */
    public static final void checkPositionIndex(int index, int size) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(StringFormatter.format("index: ", index, ", size: ", size));
        }
    }

    /**
     * Out-of-range bounds are reported before an inverted range. An empty range, with fromIndex
     * equal to toIndex, passes.
     */
    public static final void checkRangeBounds(int fromIndex, int toIndex, int size) {
        if (fromIndex < 0 || toIndex > size) {
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
        }
        if (fromIndex > toIndex) {
            throw new IllegalArgumentException(StringFormatter.format("fromIndex: ", fromIndex, " > toIndex: ", toIndex));
        }
    }

    public static BoringLayout buildBoringLayout(CharSequence charSequence, TextPaint textPaint, int width,
            BoringLayout.Metrics metrics, Layout.Alignment alignment, boolean includePadding, boolean useFallbackLineSpacing,
            TextUtils.TruncateAt truncateAt, int ellipsizedWidth) {
        BoringLayout layout;
        NullChecks.checkParameter("text", charSequence);
        NullChecks.checkParameter("paint", textPaint);
        NullChecks.checkParameter("alignment", alignment);
        // Both widths must be non-negative; zero is allowed.
        boolean widthValid = width >= 0;
        if (!widthValid) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        boolean ellipsizedWidthValid = ellipsizedWidth >= 0;
        if (!ellipsizedWidthValid) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        // Multiplier 1 and extra 0 keep the default line spacing. The legacy path does not take
        // useFallbackLineSpacing.
        if (Platform.isModernLayoutSupported()) {
            layout = StaticLayoutBuilder.build(charSequence, textPaint, width, alignment, 1.0f, 0.0f, metrics,
                    includePadding, useFallbackLineSpacing, truncateAt, ellipsizedWidth);
        } else {
            layout = LegacyLayoutBuilder.build(charSequence, textPaint, width, alignment, 1.0f, 0.0f, metrics,
                    includePadding, truncateAt, ellipsizedWidth);
        }
        return layout;
    }

    public static Typeface resolveTypeface(String familyName, FontWeight fontWeight, int style) {
        boolean italic = true;
        // Only style 0 with normal weight and no family name, null or empty, takes the
        // Typeface.DEFAULT shortcut.
        if (style == 0 && NullChecks.areEqual(fontWeight, FontWeight.NORMAL)
                && (familyName == null || familyName.length() == 0)) {
            Typeface typeface = Typeface.DEFAULT;
            NullChecks.checkExpressionValue("DEFAULT", typeface);
            return typeface;
        }
        // Style 1 is italic and every other style is upright. A null family starts from DEFAULT,
        // while an empty one goes through Typeface.create with that name.
        Typeface typeface = Typeface.create(familyName == null ? Typeface.DEFAULT : Typeface.create(familyName, 0),
                fontWeight.weight, style != 1 ? false : italic);
        NullChecks.checkExpressionValue("create(\n            fami\u2026ontStyle.Italic\n        )", typeface);
        return typeface;
    }

    /**
     * Dot product of row `row` of left with column `column` of right, both row-major 4x4.
     */
    public static final float multiplyRowByColumn(float[] left, int row, float[] right, int column) {
        int rowStart = row * 4;
        float sum = left[rowStart + 0] * right[0 + column];
        float sum2 = left[rowStart + 1] * right[4 + column] + sum;
        float sum3 = left[rowStart + 2] * right[8 + column] + sum2;
        return left[rowStart + 3] * right[12 + column] + sum3;
    }

    public static double computeEastingTerm(SurveyPoint first, SurveyPoint second) {
        double latitude1 = Math.toRadians(first.latitude);
        double longitude1 = Math.toRadians(first.longitude);
        double latitude2 = Math.toRadians(second.latitude);
        double longitude2 = Math.toRadians(second.longitude);
        double radius1 = computeRadiusOfCurvature(latitude1);
        double radius2 = computeRadiusOfCurvature(latitude2);
        double x1 = computeEcefX(radius1, first.latitude, first.longitude, first.height);
        double y1 = computeEcefY(radius1, first.latitude, first.longitude, first.height);
        double x2 = computeEcefX(radius2, second.latitude, second.longitude, second.height);
        double dy = computeEcefY(radius2, second.latitude, second.longitude, second.height) - y1;
        double negatedDx = -(x2 - x1);
        double easting1 = android.support.v4.media.a_2.b(longitude1, dy, Math.sin(longitude1) * negatedDx);
        return easting1 - (-android.support.v4.media.a_2.b(longitude2, dy, Math.sin(longitude2) * negatedDx) + easting1) / 2;
    }

    public static double computeGeodesicMidpointA(SurveyPoint first, SurveyPoint second) {
        o.m("ellipsoid", 1);
        o.m("unit", 1);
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
        // Same construction as the distance factors with the axes swapped. Midpoint A adds the
        // northing-based offset.
        double chord = computeChordTerm(horizontal1, horizontal2, distanceSquared);
        if (chord > 0.0) {
            double half = easting / two;
            return two * northing * chord / distanceSquared
                    + ((Math.pow(horizontal1, two) - Math.pow(horizontal2, two)) * half / distanceSquared + half);
        }
        return 0.0;
    }

    public static double computeGeodesicMidpointB(SurveyPoint first, SurveyPoint second) {
        o.m("ellipsoid", 1);
        o.m("unit", 1);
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
        // Midpoint B subtracts the northing-based offset; everything else matches midpoint A.
        double chord = computeChordTerm(horizontal1, horizontal2, distanceSquared);
        if (chord > 0.0) {
            double half = easting / two;
            return (Math.pow(horizontal1, two) - Math.pow(horizontal2, two)) * half / distanceSquared + half
                    - two * northing * chord / distanceSquared;
        }
        return 0.0;
    }

    // Escapes a byte sequence with C-style escapes and octal for non-printable bytes.
    public static String escapeBytes(ByteSequence bytes) {
        StringBuilder builder = new StringBuilder(bytes.size());
        for (int i = 0; i < bytes.size(); i++) {
            byte value = bytes.byteAt(i);
            // Quote, apostrophe and backslash are escaped before the printable-range check, which
            // would otherwise copy them as they are.
            if (value != 34) {
                if (value != 39) {
                    if (value != 92) {
                        switch (value) {
                            case 7:
                                builder.append("\\a");
                                break;
                            case 8:
                                builder.append("\\b");
                                break;
                            case 9:
                                builder.append("\\t");
                                break;
                            case 10:
                                builder.append("\\n");
                                break;
                            case 11:
                                builder.append("\\v");
                                break;
                            case 12:
                                builder.append("\\f");
                                break;
                            case 13:
                                builder.append("\\r");
                                break;
                            default:
                                if (value >= 32 && value <= 126) {
                                    builder.append((char) value);
                                    break;
                                }
                                // Three octal digits from the byte's low eight bits; masking drops
                                // the sign extension of negative bytes. Examples: 0 gives \000 and
                                // -1 gives \377.
                                builder.append('\\');
                                builder.append((char) ((value >>> 6 & 3) + 48));
                                builder.append((char) ((value >>> 3 & 7) + 48));
                                builder.append((char) ((value & 7) + 48));
                                break;
                        }
                    } else {
                        builder.append("\\\\");
                    }
                } else {
                    builder.append("\\'");
                }
            } else {
                builder.append("\\\"");
            }
        }
        return builder.toString();
    }

    public void setFrameCompat(View view, int left, int top, int right, int bottom) {
        // The lookup runs once. The flag is set even when it fails, so later calls skip it and do
        // nothing.
        if (!setFrameLookedUp) {
            try {
                Class<View> viewClass = View.class;
                Class[] parameterTypes = new Class[4];
                Class<Integer> intClass = int.class;
                parameterTypes[0] = intClass;
                parameterTypes[1] = intClass;
                parameterTypes[2] = intClass;
                parameterTypes[3] = intClass;
                (MiscUtils.setFrameMethod = viewClass.getDeclaredMethod("setFrame", parameterTypes)).setAccessible(true);
            } catch (NoSuchMethodException noSuchMethodException) {
                Log.i("ViewUtilsBase", "Failed to retrieve setFrame method", noSuchMethodException);
            }
            setFrameLookedUp = true;
        }
        Method method = MiscUtils.setFrameMethod;
        if (method != null) {
            // Access failures are ignored. An exception thrown by setFrame itself is rethrown
            // unchecked with its cause.
            try {
                method.invoke(view, left, top, right, bottom);
            } catch (IllegalAccessException illegalAccessException) {
            } catch (InvocationTargetException invocationTargetException) {
                throw new RuntimeException(invocationTargetException.getCause());
            }
        }
    }

    public void setViewFlagsCompat(View view, int visibility) {
        // Same one-time lookup as setFrameCompat; after a failed lookup, calls do nothing.
        if (!viewFlagsLookedUp) {
            try {
                (MiscUtils.viewFlagsField = View.class.getDeclaredField("mViewFlags")).setAccessible(true);
            } catch (NoSuchFieldException noSuchFieldException) {
                Log.i("ViewUtilsBase", "fetchViewFlagsField: ");
            }
            viewFlagsLookedUp = true;
        }
        Field field = MiscUtils.viewFlagsField;
        if (field != null) {
            try {
                int flags = field.getInt(view);
                // Clears the bits in 0xc and ORs in the given value; all other flag bits stay as
                // they were.
                MiscUtils.viewFlagsField.setInt(view, visibility | flags & ~0xc);
            } catch (IllegalAccessException illegalAccessException) {
            }
        }
    }

    @Override
    public Typeface createTypeface(FontFamily fontFamily, FontWeight fontWeight, int style) {
        NullChecks.checkParameter("name", fontFamily);
        NullChecks.checkParameter("fontWeight", fontWeight);
        return resolveTypeface(fontFamily.name, fontWeight, style);
    }

    @Override
    public void logDebug(String tag, String message) {
        NullChecks.checkParameter("tag", tag);
        NullChecks.checkParameter("message", message);
        Log.d(tag, message);
    }

    @Override
    public SettingsData parse(AppUtils timeProvider, JSONObject json) {
        try {
            json.optInt("settings_version", 0);
            int cacheDuration = json.optInt("cache_duration", 3600);
            // getJSONObject and getString throw when a key is missing, so app with its four
            // strings, session and features must all be present. The opt values fall back to their
            // defaults.
            JSONObject app = json.getJSONObject("app");
            app.getString("status");
            app.getString("url");
            app.getString("reports_url");
            app.getString("ndk_reports_url");
            app.optBoolean("update_required", false);
            SessionOptions sessionOptions = new SessionOptions(0);
            int maxEvents = json.getJSONObject("session").optInt("max_custom_exception_events", 8);
            ExceptionEventLimit eventLimit = new ExceptionEventLimit(maxEvents);
            boolean collectReports = json.getJSONObject("features").optBoolean("collect_reports", true);
            FeatureConfig featureConfig = new FeatureConfig(collectReports);
            long duration = cacheDuration;
            long expiresAt;
            // An explicit expires_at is used as given. Otherwise expiry is now plus cache_duration
            // seconds in milliseconds; the default 3600 gives now + 3,600,000.
            if (json.has("expires_at")) {
                expiresAt = json.optLong("expires_at");
            } else {
                timeProvider.getClass();
                expiresAt = duration * 1000L + System.currentTimeMillis();
            }
            return new SettingsData(expiresAt, sessionOptions, eventLimit, featureConfig);
        } catch (Throwable thrown) {
            // JSON errors are rethrown as they are, without wrapping.
            throw rethrow(thrown);
        }
    }

    // Collapses repeated frame cycles, keeping at most ten repetitions of each.
    @Override
    public StackTraceElement[] sanitizeStackTrace(StackTraceElement[] elements) {
        // A frame seen before marks a possible cycle whose length is the gap back to its last
        // index. If the same run of frames follows right after, that run counts as one more
        // repetition. Example: the pair a,b repeated 15 times in a row is kept 10 times (the first
        // pass plus nine copies), and the other five are dropped.
        HashMap map = new HashMap<>();
        StackTraceElement[] trimmed = new StackTraceElement[elements.length];
        int count = 0;
        int repeats = 1;
        int next;
        for (int index = 0; index < elements.length; index = next + 1) {
            StackTraceElement element = elements[index];
            Integer previousIndex = (Integer) map.get(element);
            handled: {
                if (previousIndex != null) {
                    int previous = previousIndex;
                    int cycleLength = index - previous;
                    int matches;
                    compare: {
                        if (index + cycleLength <= elements.length) {
                            int offset = 0;
                            while (true) {
                                if (offset >= cycleLength) {
                                    matches = 1;
                                    break compare;
                                }
                                if (!elements[previous + offset].equals(elements[index + offset])) {
                                    break;
                                }
                                offset++;
                            }
                        }
                        matches = 0;
                    }
                    if (matches != 0) {
                        int length = index - previousIndex.intValue();
                        // repeats counts the current run including its first pass, so copying
                        // stops after the tenth occurrence. Any frame that does not continue the
                        // cycle resets it to 1.
                        if (repeats < 10) {
                            System.arraycopy(elements, index, trimmed, count, length);
                            count += length;
                            repeats++;
                        }
                        // Whether the cycle was copied or dropped, it is skipped whole. next is
                        // set one short because the loop adds one.
                        length--;
                        next = length + index;
                        break handled;
                    }
                }
                trimmed[count] = elements[index];
                count++;
                next = index;
                repeats = 1;
            }
            // Only the frame at the loop position is recorded. Frames inside a skipped cycle keep
            // their older index.
            map.put(element, index);
        }
        StackTraceElement[] result = new StackTraceElement[count];
        System.arraycopy(trimmed, 0, result, 0, count);
        // When nothing was dropped, the input array itself is returned, not a copy.
        if (count < elements.length) {
            return result;
        }
        return elements;
    }

    @Override
    public Typeface createTypefaceForWeight(FontWeight fontWeight, int style) {
        NullChecks.checkParameter("fontWeight", fontWeight);
        return resolveTypeface(null, fontWeight, style);
    }

    @Override
    public Object createLiveObject() {
        // Each call returns a new cache.
        return new ConcurrentCache<>();
    }

    @Override
    public Object registerComponent(ComponentRegistrar registrar) {
        return AnalyticsConnectorRegistrar._lambda$getComponents$0$AnalyticsConnectorRegistrar(registrar);
    }

    @Override
    public void release() {
    }

    @Override
    public void onView(View view) {
    }

    @Override
    public void reset() {
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased, so the original throwable is thrown unchanged. This never returns,
        // and the return type lets callers write throw rethrow(x).
        throw (T) thrown;
    }
}
