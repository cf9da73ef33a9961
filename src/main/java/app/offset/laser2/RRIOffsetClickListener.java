/*
 * Handles four clicks on a range-range intersection laser offset screen, chosen by type code. Code
 * 0 opens a dialog to pick the offset method, 1 makes point 1 active, 2 exports the measured
 * result and resets the flow, and any other code advances the map to the next map type. The export
 * gathers both control points, their corrections and GNSS positions, the laser settings and the
 * current location into one data object. It combines that object with the computed target
 * coordinate into a URI and asks the platform to open it. It then stores the control points and
 * target in preferences, returns to step one and clears the repository's measurement state, in
 * that order.
 */
package app.offset.laser2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;

import app.core.ServiceRegistry;
import app.settings.SettingsStore;
import app.gnss.model.GnssFormatUtils;
import androidx.navigation.fragment.NavHostFragment;
import app.location.Altitude;
import app.location.LocationValues;
import app.offset.rb.RbOffsetRepository;
import ntrip.ConnectionState;
import kotlinx.coroutines.flow.MutableStateFlow;
import app.dialog3.SelectItemDialog2;
import kotlin.collections.CollectionsKt;
import laser.LaserMethod;
import app.quality.QualityStatusCodes;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.Gson;

import com.belredor.eostoolspro.R;
import com.belredor.eostoolspro.data.repository.offset.Correction;
import com.belredor.eostoolspro.parser.Position;
import com.belredor.eostoolspro.service.offset.LaserOffsetEsriIntent;
import com.belredor.eostoolspro.service.offset.LaserOffsetEsriIntentData;
import com.belredor.eostoolspro.service.offset.LaserOffsetMeasurementData;
import com.belredor.eostoolspro.ui.offset.method.rri.RRILaserOffsetStep5Fragment;
import com.belredor.model.offset.Coordinate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.ArrayList;
import java.util.List;

public final class RRIOffsetClickListener implements View.OnClickListener {
    public final int type;
    /**
     * Every branch acts on this fragment and its view model.
     */
    public final RRILaserOffsetStep5Fragment fragment;

    public RRIOffsetClickListener(RRILaserOffsetStep5Fragment rRILaserOffsetStep5Fragment, int type) {
        this.type = type;
        this.fragment = rRILaserOffsetStep5Fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int type = this.type;
        // Starts at -1, which means no selection for the dialog in case 0 and current map type not
        // found in the default case.
        int index = -1;
        // Passed as the intersection side flag whenever point 1 is not the active point.
        boolean defaultSide = false;
        // Fallback map type used when the current type cannot be found in the cycle list.
        int nextMapType = 1;
        switch (type) {
            case 0:
                {
                    RRILaserOffsetStep5Fragment fragment = this.fragment;
                    int i2 = RRILaserOffsetStep5Fragment.DEFAULT_INDEX;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    int i3 = SelectItemDialog2.DEFAULT_VALUE;
                    String title = fragment.getString(R.string.offset_select_method_label);
                    Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.offset_select_method_label)");
                    ArrayList methods = LaserMethod.labels;
                    LaserMethod selected = (LaserMethod) fragment.getViewModel().getSelectedMethod().getValue();
                    // The dialog preselects the current method's index, or -1 when no method has
                    // been chosen yet.
                    SelectItemDialog2.Companion.show(fragment, 1, title, methods, selected != null ? selected.getIndex() : index);
                    return;
                }
            case 1:
                {
                    RRILaserOffsetStep5Fragment fragment = this.fragment;
                    int i2 = RRILaserOffsetStep5Fragment.DEFAULT_INDEX;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    // Marks point 1 as active; the export branch later reads this through ptActive
                    // to choose the intersection side.
                    fragment.getViewModel().setActivePoint(1);
                    return;
                }
            case 2:
                {
                    RRILaserOffsetStep5Fragment fragment = this.fragment;
                    int i2 = RRILaserOffsetStep5Fragment.DEFAULT_INDEX;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    LaserOffsetViewModel viewModel = fragment.getViewModel();
                    Context context = fragment.requireContext();
                    String methodLabel = context.getString(R.string.range_range_intersect_laser_offset_label);
                    Intrinsics.checkNotNullExpressionValue(methodLabel, "context.getString(R.stri\u2026rsect_laser_offset_label)");
                    // A device name is only available when the connection state is an
                    // offset-measurement value; any other state, including null, yields null.
                    Object state = viewModel.getConnectionManager().getConnectionState().getValue();
                    ConnectionState.OffsetMeasurementValue connected;
                    if (state instanceof ConnectionState.OffsetMeasurementValue) {
                        connected = (ConnectionState.OffsetMeasurementValue) state;
                    } else {
                        connected = null;
                    }
                    String deviceName = connected != null ? connected.deviceName : null;
                    LocationValues location = viewModel.getDataMessageCache().getModel();
                    // The session data is cast to the range-range intersect type, so any other
                    // measurement type throws ClassCastException here.
                    LaserOffsetMeasurementData.RangeRangeIntersect measurement = (LaserOffsetMeasurementData.RangeRangeIntersect) viewModel.getMeasurementStore().getSession().getData();
                    Coordinate controlPoint1 = measurement.getControlPoint1();
                    Coordinate controlPoint2 = measurement.getControlPoint2();
                    Correction correction1 = measurement.getCorrection1();
                    Correction correction2 = measurement.getCorrection2();
                    Position position1 = measurement.getPosition1();
                    Position position2 = measurement.getPosition2();
                    // The flag is true only when point 1 is active. The resulting coordinate is
                    // computed once and reused for the URI, the target fields and the saved
                    // target.
                    Coordinate coordinate = LaserOffsetViewModel.Companion.createIntersectPoints(measurement, viewModel.getScreenStateLive().getValue().getPtActive() == 1 ? true : defaultSide).computeCoordinate();
                    Position.Differential differential1;
                    Float age1;
                    // Every point field is optional: a missing position, correction or control
                    // point turns each value derived from it into null rather than failing.
                    if (position1 != null && (differential1 = position1.getDifferential()) != null) {
                        age1 = differential1.getAge();
                    } else {
                        age1 = null;
                    }
                    // Heights, angles, distances and HRMS are rounded with precision 3, while
                    // latitudes and longitudes use 8.
                    Double altitude1;
                    if (controlPoint1 != null) {
                        altitude1 = GnssFormatUtils.roundHalfEven(controlPoint1.getAltitude(), 3);
                    } else {
                        altitude1 = null;
                    }
                    // Both points take their unit code from the same laser intensity setting.
                    Integer unitCode1 = viewModel.getLaserSettings().getIntensity();
                    Double azimuth1 = correction1 != null ? Double.valueOf(GnssFormatUtils.roundHalfEven(correction1.getAzimuth(), 3)) : null;
                    Position.Differential stationDifferential1;
                    String stationId1;
                    Integer stationNumber1;
                    String station1;
                    // The station id is parsed as an integer and printed back, so "0042" becomes
                    // "42". An id that toIntOrNull rejects, such as "ABC" or " 42", gives null.
                    if (position1 != null && (stationDifferential1 = position1.getDifferential()) != null
                            && (stationId1 = stationDifferential1.getStationId()) != null
                            && (stationNumber1 = kotlin.text.StringsKt.toIntOrNull(stationId1)) != null) {
                        station1 = stationNumber1.toString();
                    } else {
                        station1 = null;
                    }
                    Position.QualityStatus qualityStatus1;
                    Short quality1;
                    if (position1 != null && (qualityStatus1 = position1.getQualityStatus()) != null) {
                        // The quality status is mapped to a numeric code and narrowed to short.
                        quality1 = (short) QualityStatusCodes.toCode(qualityStatus1);
                    } else {
                        quality1 = null;
                    }
                    Double hrms1 = position1 != null ? Double.valueOf(GnssFormatUtils.roundHalfEven(position1.getHRMS(), 3)) : null;
                    Double latitude1;
                    if (controlPoint1 != null) {
                        latitude1 = GnssFormatUtils.roundHalfEven(controlPoint1.getLatitude(), 8);
                    } else {
                        latitude1 = null;
                    }
                    Double longitude1 = controlPoint1 != null ? Double.valueOf(GnssFormatUtils.roundHalfEven(controlPoint1.getLongitude(), 8)) : null;
                    // The satellite count is taken as is, without rounding.
                    Integer satellites1 = position1 != null ? Integer.valueOf(position1.getSatsUsed()) : null;
                    Double inclination1 = correction1 != null ? Double.valueOf(GnssFormatUtils.roundHalfEven(correction1.getInclination(), 3)) : null;
                    Double slopeDistance1 = correction1 != null ? Double.valueOf(GnssFormatUtils.roundHalfEven(correction1.getSlopeDistance(), 3)) : null;
                    // Point 2 repeats the point 1 derivations, reading position2, correction2 and
                    // controlPoint2 instead.
                    Position.Differential differential2;
                    Float age2;
                    if (position2 != null && (differential2 = position2.getDifferential()) != null) {
                        age2 = differential2.getAge();
                    } else {
                        age2 = null;
                    }
                    Double altitude2 = controlPoint2 != null ? Double.valueOf(GnssFormatUtils.roundHalfEven(controlPoint2.getAltitude(), 3)) : null;
                    Integer unitCode2 = viewModel.getLaserSettings().getIntensity();
                    Double azimuth2 = correction2 != null ? Double.valueOf(GnssFormatUtils.roundHalfEven(correction2.getAzimuth(), 3)) : null;
                    Position.Differential stationDifferential2;
                    String stationId2;
                    Integer stationNumber2;
                    String station2;
                    if (position2 != null && (stationDifferential2 = position2.getDifferential()) != null
                            && (stationId2 = stationDifferential2.getStationId()) != null
                            && (stationNumber2 = kotlin.text.StringsKt.toIntOrNull(stationId2)) != null) {
                        station2 = stationNumber2.toString();
                    } else {
                        station2 = null;
                    }
                    Position.QualityStatus qualityStatus2;
                    Short quality2;
                    if (position2 != null && (qualityStatus2 = position2.getQualityStatus()) != null) {
                        quality2 = (short) QualityStatusCodes.toCode(qualityStatus2);
                    } else {
                        quality2 = null;
                    }
                    Double hrms2 = position2 != null ? Double.valueOf(GnssFormatUtils.roundHalfEven(position2.getHRMS(), 3)) : null;
                    Double latitude2 = controlPoint2 != null ? Double.valueOf(GnssFormatUtils.roundHalfEven(controlPoint2.getLatitude(), 8)) : null;
                    Double longitude2 = controlPoint2 != null ? Double.valueOf(GnssFormatUtils.roundHalfEven(controlPoint2.getLongitude(), 8))
                            : null;
                    Integer satellites2 = position2 != null ? Integer.valueOf(position2.getSatsUsed()) : null;
                    Double inclination2 = correction2 != null ? Double.valueOf(GnssFormatUtils.roundHalfEven(correction2.getInclination(), 3)) : null;
                    Double slopeDistance2 = correction2 != null ? Double.valueOf(GnssFormatUtils.roundHalfEven(correction2.getSlopeDistance(), 3))
                            : null;
                    // The laser name is the connected laser device id, separate from deviceName
                    // taken from the connection state.
                    String laserName = viewModel.getTruPulseDeviceConnection().getConnectedDeviceId();
                    Double targetHeight = GnssFormatUtils.roundHalfEven(viewModel.getLaserSettings().getHeight(), 3);
                    Double instrumentHeight = GnssFormatUtils.roundHalfEven(viewModel.getLaserSettings().getGnssAntennaHeight(), 3);
                    Altitude altitude = location.altitude;
                    // Geoid model and height are filled only when the current altitude is
                    // orthometric; otherwise both are null. The geoid separation is always read
                    // from the GPS position.
                    boolean isGeoid = altitude instanceof Altitude.Orthometric;
                    Altitude.Orthometric geoid;
                    if (isGeoid) {
                        geoid = (Altitude.Orthometric) altitude;
                    } else {
                        geoid = null;
                    }
                    String geoidModel = geoid != null ? geoid.getModelName() : null;
                    Altitude.Orthometric geoidAltitude;
                    if (isGeoid) {
                        geoidAltitude = (Altitude.Orthometric) altitude;
                    } else {
                        geoidAltitude = null;
                    }
                    Double geoidHeight = geoidAltitude != null ? Double.valueOf(GnssFormatUtils.roundHalfEven(geoidAltitude.getAltitude(), 3)) : null;
                    Double geoidSeparation = GnssFormatUtils.roundHalfEven(location.gpsPosition.getHeightOfGeoidAboveEllipsoid(), 3);
                    // Target values come from the computed intersection coordinate, not from
                    // either control point.
                    Double targetAltitude = GnssFormatUtils.roundHalfEven(coordinate.getAltitude(), 3);
                    Double targetLatitude = GnssFormatUtils.roundHalfEven(coordinate.getLatitude(), 8);
                    Double targetLongitude = GnssFormatUtils.roundHalfEven(coordinate.getLongitude(), 8);
                    // Arguments are positional and must follow the data class's parameter order;
                    // the leading nulls and the one after instrumentHeight leave those slots
                    // empty.
                    LaserOffsetEsriIntentData data = new LaserOffsetEsriIntentData(null, null, null, null, null, null,
                            null, null, null, null, null, null, null, null, age1, altitude1, unitCode1, azimuth1, station1,
                            quality1, hrms1, latitude1, longitude1, satellites1, inclination1, slopeDistance1, age2,
                            altitude2, unitCode2, azimuth2, station2, quality2, hrms2, latitude2, longitude2, satellites2,
                            inclination2, slopeDistance2, laserName, targetHeight, instrumentHeight, null, methodLabel,
                            geoidModel, geoidHeight, geoidSeparation, targetAltitude, targetLatitude, targetLongitude,
                            deviceName);
                    // The URI is built from the target coordinate plus the data, then handed to
                    // the platform utility to open.
                    String intentUri = new LaserOffsetEsriIntent().generate(coordinate, data);
                    viewModel.getPlatformUtil().openUri(intentUri);
                    // Each control point is saved only when present, as Gson JSON under its own
                    // key; apply writes the preferences asynchronously.
                    if (controlPoint1 != null) {
                        RbOffsetRepository repository = viewModel.getRbOffsetRepository();
                        SettingsStore store = repository.getStorage();
                        SharedPreferences.Editor editor = ServiceRegistry.getPreferences(store.getContext()).edit();
                        String json = new Gson().toJson(controlPoint1);
                        Intrinsics.checkNotNullExpressionValue(json, "Gson().toJson(this)");
                        editor.putString("rri.key.last_control_point_one", json).apply();
                    }
                    if (controlPoint2 != null) {
                        RbOffsetRepository repository = viewModel.getRbOffsetRepository();
                        SettingsStore store = repository.getStorage();
                        SharedPreferences.Editor editor = ServiceRegistry.getPreferences(store.getContext()).edit();
                        String json = new Gson().toJson(controlPoint2);
                        Intrinsics.checkNotNullExpressionValue(json, "Gson().toJson(this)");
                        editor.putString("rri.key.last_control_point_two", json).apply();
                    }
                    // The target coordinate is saved unconditionally, even when a control point
                    // was missing.
                    RbOffsetRepository repository = viewModel.getRbOffsetRepository();
                    SettingsStore store = repository.getStorage();
                    SharedPreferences.Editor editor = ServiceRegistry.getPreferences(store.getContext()).edit();
                    String json = new Gson().toJson(coordinate);
                    Intrinsics.checkNotNullExpressionValue(json, "Gson().toJson(this)");
                    editor.putString("rri.key.last_target_control_point", json).apply();
                    // Any exception from navigation is swallowed, so the repository reset below
                    // still runs.
                    try {
                        NavHostFragment.findNavController(fragment)
                                .navigate(R.id.action_RRILaserOffsetStep5Fragment_to_RRILaserOffsetStepOneFragment,
                                new Bundle(), null);
                    } catch (Exception e) {}
                    // After navigating away, the flow is marked completed, both point-measured
                    // flags are set false, and stored measurements are cleared before the final
                    // reset.
                    RbOffsetRepository offsetRepository = fragment.getViewModel().getRbOffsetRepository();
                    offsetRepository.getCompleted().setValue(Boolean.TRUE);
                    MutableStateFlow firstPointFlow = offsetRepository.getFirstPointMeasured();
                    Boolean off = Boolean.FALSE;
                    firstPointFlow.setValue(off);
                    offsetRepository.getSecondPointMeasured().setValue(off);
                    offsetRepository.clearMeasurements();
                    offsetRepository.reset();
                    return;
                }
            default:
                {
                    RRILaserOffsetStep5Fragment fragment = this.fragment;
                    int i2 = RRILaserOffsetStep5Fragment.DEFAULT_INDEX;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    LaserOffsetViewModel viewModel = fragment.getViewModel();
                    GoogleMap googleMap = fragment.getGoogleMap();
                    int mapType;
                    // A missing map counts as type 1. A RemoteException from getMapType is
                    // rethrown unchecked as RuntimeRemoteException.
                    if (googleMap != null) {
                        try {
                            if (false) {
                                throw (RemoteException) null;
                            }
                            mapType = googleMap.getMapType();
                        } catch (RemoteException e) {
                            throw new RuntimeRemoteException(e);
                        }
                    } else {
                        mapType = 1;
                    }
                    // Map types cycle 1, 2, 3, then back to 1. Current type 2 is found at index 1
                    // and gives 3. Type 3 at index 2 is last and wraps to the first entry, 1. A
                    // type outside the list, such as 4, leaves index at -1, so nextMapType keeps
                    // its fallback of 1.
                    List list = CollectionsKt.listOf(new Integer[]{1, 2, 3});
                    int position = 0;
                    for (Number number : (List<Number>) list) {
                        if ((number.intValue() == mapType ? 1 : 0) != 0) {
                            index = position;
                            break;
                        }
                        position++;
                    }
                    if (index >= 0 && index < list.size() - 1) {
                        nextMapType = ((Number) list.get(index + 1)).intValue();
                    } else if (index == list.size() - 1) {
                        nextMapType = ((Number) CollectionsKt.first(list)).intValue();
                    }
                    // postValue hands the value to LiveData asynchronously, so observers see the
                    // new type on a later main-thread pass.
                    viewModel.getMapType().postValue(nextMapType);
                    return;
                }
        }
    }
}
