/*
 * Inflates the laser-offset fire-target screen and collects its views into one object. inflate
 * builds the view tree, then looks up each child in a fixed order. Optional containers become
 * nested bindings or null, while a missing required view aborts the whole call with a
 * NullPointerException naming it. The fire event and points panels are assembled here from views
 * found inside their own containers, and the toolbar is handed to ToolbarStatusBinding.bind.
 * getMeasurementMethodLayout reads through the finished toolbar binding, so it needs inflate to
 * have succeeded.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import app.helpers.AppUtils;

import com.belredor.eostoolspro.R;
import com.belredor.eostoolspro.ui.offset.LaserStepView;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentLaserOffsetSendFireTargetBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Null when the inflated layout has no bluetoothInfoContainer view; otherwise built by
   * BluetoothNameBinding.bind.
   */
  @Nullable
  public final BluetoothNameBinding bluetoothInfo;

  @NonNull
  public final TextView cancelAction;

  /**
   * Null when no details_info view exists; otherwise built by BluetoothInfoBinding.bind.
   */
  @Nullable
  public final BluetoothInfoBinding detailsInfo;

  /**
   * Built directly in inflate from the fireEventDetails container, which must be a
   * ConstraintLayout; its children are searched only inside that container.
   */
  @NonNull
  public final FireEventDetailsBinding fireEventDetails;

  /**
   * Null when the layout lacks an infoPanel view.
   */
  @Nullable
  public final PositionInfoBinding infoPanel;

  @NonNull
  public final AppCompatButton nextAction;

  /**
   * Built the same way as fireEventDetails, from views found under the pointsDetails container.
   */
  @NonNull
  public final PointsDetailsBinding pointsDetails;

  @NonNull
  public final TextView stepDescriptionLabel;

  @NonNull
  public final LaserStepView stepProgressBar;

  @NonNull
  public final ToolbarStatusBinding toolbar;

  public FragmentLaserOffsetSendFireTargetBinding(@NonNull ConstraintLayout rootView,
      @Nullable BluetoothNameBinding bluetoothInfo, @NonNull TextView cancelAction,
      @Nullable BluetoothInfoBinding detailsInfo, @NonNull FireEventDetailsBinding fireEventDetails,
      @Nullable PositionInfoBinding infoPanel, @NonNull AppCompatButton nextAction,
      @NonNull PointsDetailsBinding pointsDetails, @NonNull TextView stepDescriptionLabel,
      @NonNull LaserStepView stepProgressBar, @NonNull ToolbarStatusBinding toolbar) {
    this.rootView = rootView;
    this.bluetoothInfo = bluetoothInfo;
    this.cancelAction = cancelAction;
    this.detailsInfo = detailsInfo;
    this.fireEventDetails = fireEventDetails;
    this.infoPanel = infoPanel;
    this.nextAction = nextAction;
    this.pointsDetails = pointsDetails;
    this.stepDescriptionLabel = stepDescriptionLabel;
    this.stepProgressBar = stepProgressBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLaserOffsetSendFireTargetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    // attachToRoot is false, so parent only supplies layout parameters and the caller must add
    // getRoot() to a container itself.
    View rootView = inflater.inflate(R.layout.fragment_laser_offset_send_fire_target_new_ui, parent, false);
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    // Optional children are bound only when present in the layout.
    int id;
    missingId: {
      // id is also set for optional lookups, but it only reaches the error message after a
      // required check breaks, and by then it has been reassigned to that required ID.
      id = R.id.bluetoothInfoContainer;
      View bluetoothInfoView = AppUtils.findView(rootView, id);
      BluetoothNameBinding bluetoothInfo;
      if (bluetoothInfoView != null) {
        bluetoothInfo = BluetoothNameBinding.bind(bluetoothInfoView);
      } else {
        bluetoothInfo = null;
      }

      id = R.id.cancelAction;
      TextView cancelAction = AppUtils.findView(rootView, id);
      if (cancelAction == null) {
        break missingId;
      }

      // Required: a layout without this view fails binding here, before any later view is
      // examined.
      id = R.id.coordaintePoint;
      TextView labelLabel = AppUtils.findView(rootView, id);
      if (labelLabel == null) {
        break missingId;
      }

      id = R.id.details_info;
      View detailsInfoView = AppUtils.findView(rootView, id);
      BluetoothInfoBinding detailsInfo;
      if (detailsInfoView != null) {
        detailsInfo = BluetoothInfoBinding.bind(detailsInfoView);
      } else {
        detailsInfo = null;
      }

      id = R.id.fireEventDetails;
      View fireEventDetailsView = AppUtils.findView(rootView, id);
      if (fireEventDetailsView == null) {
        break missingId;
      }

      id = R.id.azimuthEdit;
      // Lookups from here through trueAzimuthValue search fireEventDetailsView, not rootView, so a
      // matching ID elsewhere on the screen does not satisfy them.
      TextInputEditText azimuthEdit = AppUtils.findView(fireEventDetailsView, id);
      if (azimuthEdit == null) {
        break missingId;
      }

      id = R.id.azimuthLabel;
      TextView azimuthLabel = AppUtils.findView(fireEventDetailsView, id);
      if (azimuthLabel == null) {
        break missingId;
      }

      id = R.id.inclinationLabel;
      TextView inclinationLabel = AppUtils.findView(fireEventDetailsView, id);
      if (inclinationLabel == null) {
        break missingId;
      }

      id = R.id.inclinationValue;
      TextView inclinationValue = AppUtils.findView(fireEventDetailsView, id);
      if (inclinationValue == null) {
        break missingId;
      }

      id = R.id.slopeDistanceLabel;
      TextView slopeDistanceLabel = AppUtils.findView(fireEventDetailsView, id);
      if (slopeDistanceLabel == null) {
        break missingId;
      }

      id = R.id.slopeDistanceValue;
      TextView slopeDistanceValue = AppUtils.findView(fireEventDetailsView, id);
      if (slopeDistanceValue == null) {
        break missingId;
      }

      id = R.id.trueAzimuthLabel;
      TextView trueAzimuthLabel = AppUtils.findView(fireEventDetailsView, id);
      if (trueAzimuthLabel == null) {
        break missingId;
      }

      id = R.id.trueAzimuthValue;
      TextView trueAzimuthValue = AppUtils.findView(fireEventDetailsView, id);
      if (trueAzimuthValue == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the fireEventDetails container is not a
      // ConstraintLayout, after all eight of its children were found.
      FireEventDetailsBinding fireEventDetails = new FireEventDetailsBinding(
          (ConstraintLayout) fireEventDetailsView, azimuthEdit, inclinationValue,
          slopeDistanceValue, trueAzimuthLabel, trueAzimuthValue);

      // A null result from this lookup or the guideline lookup below does not abort binding.
      id = R.id.gnssInfoLabel;
      TextView gnssInfoLabel = AppUtils.findView(rootView, id);

      id = R.id.infoPanel;
      View infoPanelView = AppUtils.findView(rootView, id);
      PositionInfoBinding infoPanel;
      if (infoPanelView != null) {
        infoPanel = PositionInfoBinding.bind(infoPanelView);
      } else {
        infoPanel = null;
      }

      id = R.id.locationHorizontalGuideline;
      Guideline locationHorizontalGuideline = AppUtils.findView(rootView, id);

      id = R.id.nextAction;
      AppCompatButton nextAction = AppUtils.findView(rootView, id);
      if (nextAction == null) {
        break missingId;
      }

      // The nine lookups that follow search pointsDetailsView; control-point and target values
      // reach PointsDetailsBinding in EllipHeight, Latitude, Longitude order.
      id = R.id.pointsDetails;
      View pointsDetailsView = AppUtils.findView(rootView, id);
      if (pointsDetailsView == null) {
        break missingId;
      }

      id = R.id.controlPointEllipHeightValue;
      TextView controlPointEllipHeightValue = AppUtils.findView(pointsDetailsView, id);
      if (controlPointEllipHeightValue == null) {
        break missingId;
      }

      id = R.id.controlPointLatitudeValue;
      TextView controlPointLatitudeValue = AppUtils.findView(pointsDetailsView, id);
      if (controlPointLatitudeValue == null) {
        break missingId;
      }

      id = R.id.controlPointLongitudeValue;
      TextView controlPointLongitudeValue = AppUtils.findView(pointsDetailsView, id);
      if (controlPointLongitudeValue == null) {
        break missingId;
      }

      id = R.id.ellipHeightLabel;
      TextView ellipHeightLabel = AppUtils.findView(pointsDetailsView, id);
      if (ellipHeightLabel == null) {
        break missingId;
      }

      id = R.id.latitudeLabel;
      TextView latitudeLabel = AppUtils.findView(pointsDetailsView, id);
      if (latitudeLabel == null) {
        break missingId;
      }

      id = R.id.longitudeLabel;
      TextView longitudeLabel = AppUtils.findView(pointsDetailsView, id);
      if (longitudeLabel == null) {
        break missingId;
      }

      id = R.id.targetEllipHeightValue;
      TextView targetEllipHeightValue = AppUtils.findView(pointsDetailsView, id);
      if (targetEllipHeightValue == null) {
        break missingId;
      }

      id = R.id.targetLatitudeValue;
      TextView targetLatitudeValue = AppUtils.findView(pointsDetailsView, id);
      if (targetLatitudeValue == null) {
        break missingId;
      }

      id = R.id.targetLongitudeValue;
      TextView targetLongitudeValue = AppUtils.findView(pointsDetailsView, id);
      if (targetLongitudeValue == null) {
        break missingId;
      }

      PointsDetailsBinding pointsDetails = new PointsDetailsBinding((ConstraintLayout) pointsDetailsView,
          controlPointEllipHeightValue, controlPointLatitudeValue, controlPointLongitudeValue,
          targetEllipHeightValue, targetLatitudeValue, targetLongitudeValue);

      id = R.id.stepDescriptionLabel;
      TextView stepDescriptionLabel = AppUtils.findView(rootView, id);
      if (stepDescriptionLabel == null) {
        break missingId;
      }

      id = R.id.stepProgressBar;
      LaserStepView stepProgressBar = AppUtils.findView(rootView, id);
      if (stepProgressBar == null) {
        break missingId;
      }

      id = R.id.target;
      TextView target = AppUtils.findView(rootView, id);
      if (target == null) {
        break missingId;
      }

      // Only the toolbar container's presence is checked here; its inner views are checked by
      // ToolbarStatusBinding.bind, whose NullPointerException leaves this method uncaught and
      // names the toolbar child instead.
      id = R.id.toolbar;
      View toolbarView = AppUtils.findView(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }
      ToolbarStatusBinding toolbar = ToolbarStatusBinding.bind(toolbarView);

      // The top view of the inflated layout must be a ConstraintLayout, or this cast throws
      // ClassCastException.
      return new FragmentLaserOffsetSendFireTargetBinding((ConstraintLayout) rootView, bluetoothInfo,
          cancelAction, detailsInfo, fireEventDetails, infoPanel, nextAction, pointsDetails,
          stepDescriptionLabel, stepProgressBar, toolbar);
    }
    // Reached only through a break, with id naming the required view whose lookup just returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /** The toolbar's method selector, which this screen also binds directly. */
  @NonNull
  public ConstraintLayout getMeasurementMethodLayout() {
    // This is the view bound from R.id.clsMeasurementMethod in ToolbarStatusBinding.bind.
    return toolbar.measurementMethodLayout;
  }
}
