/*
 * Observes location updates and writes one value, chosen by correctionType, into a field through
 * valueField, formatted for the unit currently held by the view model. The unit is read again on
 * every change, so switching units affects the next update. Only the DD_dddddddd and DD_mm_ss_sss
 * units produce output; with no unit set, or any other unit, nothing is written. Each branch reads
 * the position or altitude from the LocationValues, formats it, and hands the text to the callback
 * once.
 */
package app.ui.zalbelor;

import androidx.lifecycle.Observer;

import com.belredor.eostoolspro.parser.Position;
import com.belredor.eostoolspro.ui.settings.zalbelor.ZalbeLorComputeFragment;
import com.belredor.model.zalbelor.ComputeShiftUnit;
import com.belredor.model.zalbelor.CorrectionType;

import app.callback.ValueCallback;
import app.gnss.model.GnssFormatUtils;
import app.location.Altitude;
import app.location.LocationValues;
import kotlin.jvm.internal.Intrinsics;

public final class CorrectionValueObserver implements Observer {
    public final ZalbeLorComputeFragment fragment;
    public final CorrectionType correctionType;
    /**
     * Receives the finished text, at most once per change.
     */
    public final ValueCallback valueField;

    public CorrectionValueObserver(ZalbeLorComputeFragment fragment, CorrectionType correctionType, ValueCallback valueField) {
        this.fragment = fragment;
        this.correctionType = correctionType;
        this.valueField = valueField;
    }

    @Override
    public final void onChanged(Object value) {
        ZalbeLorComputeFragment fragment = this.fragment;
        CorrectionType correctionType = this.correctionType;
        ValueCallback valueField = this.valueField;
        LocationValues locationValues = (LocationValues) value;
        int defaultSelection = ZalbeLorComputeFragment.DEFAULT_SELECTION;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(correctionType, "$correctionType");
        Intrinsics.checkNotNullParameter(valueField, "$position");
        ComputeShiftUnit unit = (ComputeShiftUnit) fragment.getViewModel().zalbeLorUnit.getValue();
        // With no unit there is no format to apply, so the field keeps its current text.
        if (unit == null) {
            return;
        }

        switch (unit) {
            case DD_dddddddd:
                switch (correctionType) {
                    case LATITUDE: {
                        Object latitude = null;
                        if (locationValues != null) {
                            Position position = locationValues.gpsPosition;
                            if (position != null) {
                                // Latitude is passed as the plain Double text, sign kept and
                                // without going through formatFixed, unlike longitude below.
                                latitude = position.getLatitude();
                            }
                        }
                        valueField.accept(String.valueOf(latitude));
                        break;
                    }
                    case LONGITUDE: {
                        String longitude = null;
                        if (locationValues != null) {
                            Position position = locationValues.gpsPosition;
                            if (position != null) {
                                // Unlike latitude, longitude is made non-negative with Math.abs
                                // before formatting, so this field gets no minus sign.
                                longitude = GnssFormatUtils.formatFixed(Math.abs(position.getLongitude()), 8);
                            }
                        }
                        // Pad to three degree digits
                        if (longitude != null && longitude.length() == 11) {
                            // Only an 11-character text is padded, for example 12.34567890 becomes
                            // 012.34567890; a 12-character text such as 123.45678901 is passed
                            // through unchanged.
                            valueField.accept("0" + longitude);
                            break;
                        }
                        valueField.accept(String.valueOf(longitude));
                        break;
                    }
                    case ALTITUDE: {
                        Object altitudeText = null;
                        if (locationValues != null) {
                            Altitude altitude = locationValues.altitude;
                            if (altitude != null) {
                                // Altitude is formatted with 3 as the second argument in both
                                // units, against 8 for the coordinates.
                                altitudeText = GnssFormatUtils.formatFixed(altitude.getAltitude(), 3);
                            }
                        }
                        valueField.accept(String.valueOf(altitudeText));
                        break;
                    }
                    default:
                        break;
                }
                break;

            // Both coordinates are first formatted with 8 as the second argument and then
            // converted by DmsFormatKt.formatShift, whose last flag is false for latitude and true
            // for longitude.
            case DD_mm_ss_sss:
                switch (correctionType) {
                    case LATITUDE: {
                        Object formatted = null;
                        if (locationValues != null) {
                            Position position = locationValues.gpsPosition;
                            if (position != null) {
                                String latitude = GnssFormatUtils.formatFixed(position.getLatitude(), 8);
                                if (latitude != null) {
                                    formatted = DmsFormatKt.formatShift(latitude, ComputeShiftUnit.DD_mm_ss_sss, false);
                                }
                            }
                        }
                        valueField.accept(String.valueOf(formatted));
                        break;
                    }
                    case LONGITUDE: {
                        Object formatted = null;
                        Position position;
                        Double longitude;
                        if (locationValues != null && (position = locationValues.gpsPosition) != null) {
                            // Here longitude keeps its sign, since no Math.abs is applied, unlike
                            // the DD_dddddddd branch.
                            longitude = position.getLongitude();
                        } else {
                            longitude = null;
                        }
                        if (longitude != null) {
                            String longitudeText = GnssFormatUtils.formatFixed(longitude, 8);
                            if (longitudeText != null) {
                                formatted = DmsFormatKt.formatShift(longitudeText, ComputeShiftUnit.DD_mm_ss_sss, true);
                            }
                        }
                        valueField.accept(String.valueOf(formatted));
                        break;
                    }
                    case ALTITUDE: {
                        Object altitudeText = null;
                        if (locationValues != null) {
                            Altitude altitude = locationValues.altitude;
                            if (altitude != null) {
                                // Same altitude handling as the DD_dddddddd branch, so altitude
                                // text does not depend on which of the two units is chosen.
                                altitudeText = GnssFormatUtils.formatFixed(altitude.getAltitude(), 3);
                            }
                        }
                        valueField.accept(String.valueOf(altitudeText));
                        break;
                    }
                    default:
                        break;
                }
                break;

            // Any other unit leaves the field untouched.
            default:
                break;
        }
    }
}
