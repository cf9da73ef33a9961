/*
 * Handles two kinds of click on the fourth step of a range-backsight laser offset, and the mode
 * given at construction decides which. Mode 0 opens a single-choice dialog of laser method labels,
 * with the currently chosen method preselected. Any other mode finishes the measurement. If the
 * view model can compute a target point, it collects the backsight, control-point and target
 * values, rounds them, builds a URI and opens it, then stores the points as JSON in shared
 * preferences. Whether or not a target was found, it then clears correction values and resets the
 * repository's measurement flags and data.
 */
package app.laser.offset2;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.belredor.eostoolspro.R;
import com.belredor.eostoolspro.data.repository.offset.Correction;
import com.belredor.eostoolspro.parser.Position;
import com.belredor.eostoolspro.service.offset.LaserOffsetEsriIntent;
import com.belredor.eostoolspro.service.offset.LaserOffsetEsriIntentData;
import com.belredor.eostoolspro.service.offset.LaserOffsetMeasurementData;
import com.belredor.eostoolspro.ui.offset.method.rb.RBLaserOffsetStep4Fragment;
import com.belredor.model.offset.Coordinate;

import app.core.ServiceRegistry;
import ntrip.ConnectionState;
import app.dialog3.SelectItemDialog2;
import app.gnss.model.GnssFormatUtils;
import com.google.gson.Gson;
import laser.LaserMethod;
import app.quality.QualityStatusCodes;
import app.location.Altitude;
import app.location.LocationValues;
import app.offset.rb.RbOffsetRepository;
import kotlinx.coroutines.flow.MutableStateFlow;

import java.util.ArrayList;

/**
 * One listener class serves more than one button, so each button needs its own instance with its
 * own fixed mode.
 */
public final class StepFourClickListener implements View.OnClickListener {

    /**
     * 0 opens the method dialog; every other value runs the finish branch in onClick.
     */
    public final int mode;

    public final RBLaserOffsetStep4Fragment fragment;

    public StepFourClickListener(RBLaserOffsetStep4Fragment rBLaserOffsetStep4Fragment, int i) {
        this.mode = i;
        this.fragment = rBLaserOffsetStep4Fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                RBLaserOffsetStep4Fragment rBLaserOffsetStep4Fragment = this.fragment;
                int i = RBLaserOffsetStep4Fragment.STATE_IDLE;
                int i2 = SelectItemDialog2.DEFAULT_VALUE;
                String string = rBLaserOffsetStep4Fragment.getString(R.string.offset_select_method_label);
                ArrayList methods = LaserMethod.labels;
                LaserMethod laserMethod = (LaserMethod) rBLaserOffsetStep4Fragment.getViewModel().getSelectedMethod().getValue();
                // Request code 1 lets the fragment tell this dialog's result apart; -1 is passed
                // as the selected index when no method has been chosen yet.
                SelectItemDialog2.Companion.show(rBLaserOffsetStep4Fragment, 1, string, methods, laserMethod != null ? laserMethod.getIndex() : -1);
                return;
            default:
                RBLaserOffsetStep4Fragment rBLaserOffsetStep4Fragment2 = this.fragment;
                int i3 = RBLaserOffsetStep4Fragment.STATE_IDLE;
                LaserOffsetViewModel viewModel = rBLaserOffsetStep4Fragment2.getViewModel();
                Context requireContext = rBLaserOffsetStep4Fragment2.requireContext();
                String string2 = requireContext.getString(R.string.range_backsight_laser_offset_label);
                Object value = viewModel.getConnectionManager().getConnectionState().getValue();
                // The device name is read only when the connection state is an offset measurement
                // value; any other state leaves it null.
                ConnectionState.OffsetMeasurementValue offsetMeasurementValue = value instanceof ConnectionState.OffsetMeasurementValue ? (ConnectionState.OffsetMeasurementValue) value : null;
                String str = offsetMeasurementValue != null ? offsetMeasurementValue.deviceName : null;
                LocationValues locationValues = viewModel.getDataMessageCache().getModel();
                // The cast assumes the session holds range-backsight data; any other data type
                // makes this line throw ClassCastException.
                LaserOffsetMeasurementData.RangeBacksight rangeBacksight = (LaserOffsetMeasurementData.RangeBacksight) viewModel.getOffsetData().getSession().getData();
                Coordinate backsightPoint = rangeBacksight.getBacksightPoint();
                Position backsightPosition = rangeBacksight.getBacksightPosition();
                Correction angleCorrection = rangeBacksight.getAngleCorrection();
                Coordinate controlPoint = rangeBacksight.getControlPoint();
                Position controlPointPosition = rangeBacksight.getControlPointPosition();
                Correction correction = rangeBacksight.getCorrection();
                // Without a target point nothing is exported or saved, but the clearing and reset
                // after this block still run.
                Coordinate coordinate = viewModel.getOffsetData().computeTargetPoint();
                if (coordinate != null) {
                    Position.Differential differential = backsightPosition != null ? backsightPosition.getDifferential() : null;
                    Float differentialAge = differential != null ? differential.getAge() : null;
                    // Heights, distances and angles are rounded to 3 decimals and latitude and
                    // longitude to 8; each backsight field stays null when its source object is
                    // null.
                    Double roundHalfEven = backsightPoint != null ? GnssFormatUtils.roundHalfEven(backsightPoint.getAltitude(), 3) : null;
                    Integer stationIndex = viewModel.getOffsetRepository().getIntensity();
                    Double roundHalfEven2 = angleCorrection != null ? GnssFormatUtils.roundHalfEven(angleCorrection.getAzimuth(), 3) : null;
                    String differentialStationId = null;
                    if (backsightPosition != null) {
                        Position.Differential differential2 = backsightPosition.getDifferential();
                        String stationId = differential2 != null ? differential2.getStationId() : null;
                        // The station ID is kept only if it parses as an integer, and passing it
                        // through Integer drops leading zeros, so "0042" becomes "42" and a
                        // non-numeric ID becomes null.
                        Integer stationNumber = stationId != null ? kotlin.text.StringsKt.toIntOrNull(stationId) : null;
                        differentialStationId = stationNumber != null ? stationNumber.toString() : null;
                    }
                    Position.QualityStatus qualityStatus = backsightPosition != null ? backsightPosition.getQualityStatus() : null;
                    // The quality status is mapped to a numeric code and then narrowed to short
                    // for the intent data.
                    Short shortRepresentation = qualityStatus != null ? Short.valueOf((short) QualityStatusCodes.toCode(qualityStatus)) : null;
                    Double roundHalfEven3 = backsightPosition != null ? GnssFormatUtils.roundHalfEven(backsightPosition.getHRMS(), 3) : null;
                    Double roundHalfEven4 = backsightPoint != null ? GnssFormatUtils.roundHalfEven(backsightPoint.getLatitude(), 8) : null;
                    Double roundHalfEven5 = backsightPoint != null ? GnssFormatUtils.roundHalfEven(backsightPoint.getLongitude(), 8) : null;
                    Integer valueOf = backsightPosition != null ? Integer.valueOf(backsightPosition.getSatsUsed()) : null;
                    Double roundHalfEven6 = angleCorrection != null ? GnssFormatUtils.roundHalfEven(angleCorrection.getInclination(), 3) : null;
                    Double roundHalfEven7 = angleCorrection != null ? GnssFormatUtils.roundHalfEven(angleCorrection.getSlopeDistance(), 3) : null;
                    // Only the first element of the pair returned by computeAngles(false) is
                    // exported.
                    Double d = viewModel.getOffsetData().computeAngles(false).getFirst();
                    // The control-point block mirrors the backsight block above field for field,
                    // reading controlPointPosition, controlPoint and correction instead.
                    Position.Differential differential4 = controlPointPosition != null ? controlPointPosition.getDifferential() : null;
                    Float differentialAge2 = differential4 != null ? differential4.getAge() : null;
                    Double roundHalfEven9 = controlPoint != null ? GnssFormatUtils.roundHalfEven(controlPoint.getAltitude(), 3) : null;
                    Integer stationIndex2 = viewModel.getOffsetRepository().getIntensity();
                    Double roundHalfEven10 = correction != null ? GnssFormatUtils.roundHalfEven(correction.getAzimuth(), 3) : null;
                    String differentialStationId2 = null;
                    if (controlPointPosition != null) {
                        Position.Differential differential3 = controlPointPosition.getDifferential();
                        String stationId2 = differential3 != null ? differential3.getStationId() : null;
                        Integer stationNumber2 = stationId2 != null ? kotlin.text.StringsKt.toIntOrNull(stationId2) : null;
                        differentialStationId2 = stationNumber2 != null ? stationNumber2.toString() : null;
                    }
                    Position.QualityStatus qualityStatus2 = controlPointPosition != null ? controlPointPosition.getQualityStatus() : null;
                    Short shortRepresentation2 = qualityStatus2 != null ? Short.valueOf((short) QualityStatusCodes.toCode(qualityStatus2)) : null;
                    Double roundHalfEven11 = controlPointPosition != null ? GnssFormatUtils.roundHalfEven(controlPointPosition.getHRMS(), 3) : null;
                    Double roundHalfEven12 = controlPoint != null ? GnssFormatUtils.roundHalfEven(controlPoint.getLatitude(), 8) : null;
                    Double roundHalfEven13 = controlPoint != null ? GnssFormatUtils.roundHalfEven(controlPoint.getLongitude(), 8) : null;
                    Integer valueOf2 = controlPointPosition != null ? Integer.valueOf(controlPointPosition.getSatsUsed()) : null;
                    Double roundHalfEven14 = correction != null ? GnssFormatUtils.roundHalfEven(correction.getInclination(), 3) : null;
                    Double roundHalfEven15 = correction != null ? GnssFormatUtils.roundHalfEven(correction.getSlopeDistance(), 3) : null;
                    String serialNumber = viewModel.getTruPulseDeviceConnection().getConnectedDeviceId();
                    Double roundHalfEven16 = GnssFormatUtils.roundHalfEven(viewModel.getOffsetRepository().getHeight(), 3);
                    Double roundHalfEven17 = GnssFormatUtils.roundHalfEven(viewModel.getOffsetRepository().getGnssAntennaHeight(), 3);
                    Altitude altitude = locationValues.altitude;
                    // The geoid model name and the orthometric height are exported only when the
                    // current altitude is orthometric; otherwise both are null.
                    Altitude.Orthometric orthometric = altitude instanceof Altitude.Orthometric ? (Altitude.Orthometric) altitude : null;
                    String str2 = orthometric != null ? orthometric.getModelName() : null;
                    Altitude.Orthometric orthometric2 = altitude instanceof Altitude.Orthometric ? (Altitude.Orthometric) altitude : null;
                    Double roundHalfEven18 = orthometric2 != null ? GnssFormatUtils.roundHalfEven(orthometric2.getAltitude(), 3) : null;
                    // Unlike the fields above, these values have no null guard, so locationValues
                    // and its gpsPosition must be non-null here; coordinate is already known
                    // non-null inside this block.
                    Double roundHalfEven19 = GnssFormatUtils.roundHalfEven(locationValues.gpsPosition.getHeightOfGeoidAboveEllipsoid(), 3);
                    Double roundHalfEven20 = GnssFormatUtils.roundHalfEven(coordinate.getAltitude(), 3);
                    Double roundHalfEven21 = GnssFormatUtils.roundHalfEven(coordinate.getLatitude(), 8);
                    Double roundHalfEven22 = GnssFormatUtils.roundHalfEven(coordinate.getLongitude(), 8);
                    // The arguments must follow the constructor's parameter order exactly; many
                    // slots share the types Double or Integer, so a shifted argument can still
                    // compile. The literal nulls leave those slots empty.
                    LaserOffsetEsriIntentData laserOffsetEsriIntentData = new LaserOffsetEsriIntentData(differentialAge, roundHalfEven, stationIndex, roundHalfEven2, null, differentialStationId, shortRepresentation, roundHalfEven3, roundHalfEven4, roundHalfEven5, valueOf, roundHalfEven6, roundHalfEven7, d, differentialAge2, roundHalfEven9, stationIndex2, roundHalfEven10, differentialStationId2, shortRepresentation2, roundHalfEven11, roundHalfEven12, roundHalfEven13, valueOf2, roundHalfEven14, roundHalfEven15, null, null, null, null, null, null, null, null, null, null, null, null, serialNumber, roundHalfEven16, roundHalfEven17, null, string2, str2, roundHalfEven18, roundHalfEven19, roundHalfEven20, roundHalfEven21, roundHalfEven22, str);
                    String generate = new LaserOffsetEsriIntent().generate(coordinate, laserOffsetEsriIntentData);
                    // The generated string is handed to the platform utility to open as a URI,
                    // carrying the target coordinate and the collected values.
                    viewModel.getPlatformUtil().openUri(generate);
                    // The backsight and control point are stored only when present, each under its
                    // own key. The target is always stored, because it is non-null in this block.
                    if (backsightPoint != null) {
                        RbOffsetRepository rbOffsetRepository = viewModel.getLaserTraversalSettingsManager();
                        SharedPreferences.Editor editor = ServiceRegistry.getPreferences(rbOffsetRepository.getStorage().getContext()).edit();
                        String json = new Gson().toJson(backsightPoint);
                        // apply() updates the in-memory preferences at once and writes to disk
                        // asynchronously, so this click handler is not blocked.
                        editor.putString("rb.key.last_back_sight", json).apply();
                    }
                    if (controlPoint != null) {
                        RbOffsetRepository rbOffsetRepository2 = viewModel.getLaserTraversalSettingsManager();
                        SharedPreferences.Editor editor2 = ServiceRegistry.getPreferences(rbOffsetRepository2.getStorage().getContext()).edit();
                        String json2 = new Gson().toJson(controlPoint);
                        editor2.putString("rb.key.last_control_point", json2).apply();
                    }
                    RbOffsetRepository rbOffsetRepository3 = viewModel.getLaserTraversalSettingsManager();
                    SharedPreferences.Editor editor3 = ServiceRegistry.getPreferences(rbOffsetRepository3.getStorage().getContext()).edit();
                    String json3 = new Gson().toJson(coordinate);
                    editor3.putString("rb.key.last_target_control_point", json3).apply();
                }
                // Runs whether or not a target point was computed. It marks the run completed,
                // clears both point-measured flags, then clears the measurements and resets the
                // repository.
                rBLaserOffsetStep4Fragment2.getViewModel().clearCorrectionValues();
                RbOffsetRepository rbRepository = rBLaserOffsetStep4Fragment2.getViewModel().getLaserTraversalSettingsManager();
                rbRepository.getCompleted().setValue(Boolean.TRUE);
                MutableStateFlow measuringState = rbRepository.getFirstPointMeasured();
                Boolean falseValue = Boolean.FALSE;
                measuringState.setValue(falseValue);
                rbRepository.getSecondPointMeasured().setValue(falseValue);
                rbRepository.clearMeasurements();
                rbRepository.reset();
                return;
        }
    }
}
