/*
 * Holds the views of a laser-offset panel as public final fields. Its only way in is the
 * constructor, which stores each argument as given, so the caller supplies every view. The getters
 * below expose the same objects under a second naming scheme, each returning one field, so code
 * written against either naming reaches identical views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belredor.eostoolspro.ui.offset.LaserStepView;

public final class LaserOffsetPanelBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final VariantBinding controlPanel;

  /**
   * Nullable and typed BluetoothInfoBinding, like detailsInfo; also returned by
   * getBluetoothInfoContainer.
   */
  @Nullable
  public final BluetoothInfoBinding bluetoothInfo;

  @NonNull
  public final TextView cancelAction;

  @NonNull
  public final TextView coordinatePointLabel;

  @NonNull
  public final TextView gnssInfoLabel;

  @NonNull
  public final TextView fixStatusLabel;

  @Nullable
  public final BluetoothInfoBinding detailsInfo;

  @Nullable
  public final PositionInfoBinding infoPanel;

  @NonNull
  public final AppCompatButton nextAction;

  @NonNull
  public final AppCompatSeekBar progressSeekBar;

  @NonNull
  public final TextView locationLabel;

  @NonNull
  public final AppCompatButton backAction;

  @NonNull
  public final AppCompatButton skipAction;

  @NonNull
  public final TextView targetLabel;

  @NonNull
  public final LaserStepView stepProgressBar;

  @NonNull
  public final ToolbarStatusBinding toolbar;

  @NonNull
  public final ConstraintLayout settingsPanel;

  @NonNull
  public final AppCompatTextView titleLabel;

  public LaserOffsetPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull VariantBinding controlPanel, @Nullable BluetoothInfoBinding bluetoothInfo,
      @NonNull TextView cancelAction, @NonNull TextView coordinatePointLabel,
      @NonNull TextView gnssInfoLabel, @NonNull TextView fixStatusLabel,
      @Nullable BluetoothInfoBinding detailsInfo, @Nullable PositionInfoBinding infoPanel,
      @NonNull AppCompatButton nextAction, @NonNull AppCompatSeekBar progressSeekBar,
      @NonNull TextView locationLabel, @NonNull AppCompatButton backAction,
      @NonNull AppCompatButton skipAction, @NonNull TextView targetLabel,
      @NonNull LaserStepView stepProgressBar, @NonNull ToolbarStatusBinding toolbar,
      @NonNull ConstraintLayout settingsPanel, @NonNull AppCompatTextView titleLabel) {
    this.rootView = rootView;
    this.controlPanel = controlPanel;
    this.bluetoothInfo = bluetoothInfo;
    this.cancelAction = cancelAction;
    this.coordinatePointLabel = coordinatePointLabel;
    this.gnssInfoLabel = gnssInfoLabel;
    this.fixStatusLabel = fixStatusLabel;
    this.detailsInfo = detailsInfo;
    this.infoPanel = infoPanel;
    this.nextAction = nextAction;
    this.progressSeekBar = progressSeekBar;
    this.locationLabel = locationLabel;
    this.backAction = backAction;
    this.skipAction = skipAction;
    this.targetLabel = targetLabel;
    this.stepProgressBar = stepProgressBar;
    this.toolbar = toolbar;
    this.settingsPanel = settingsPanel;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /** The same views under the ids of fragment_get_control_point_laser_offset_new_ui. */
  @NonNull
  public VariantBinding getAveragingGnssPointContainer() {
    return controlPanel;
  }

  @Nullable
  public BluetoothInfoBinding getBluetoothInfoContainer() {
    return bluetoothInfo;
  }

  /**
   * Getter and field names differ for most pairs: getControlPointEllipHeightValue hands back
   * coordinatePointLabel, so text set through either name changes the same TextView.
   */
  @NonNull
  public TextView getControlPointEllipHeightValue() {
    return coordinatePointLabel;
  }

  @NonNull
  public TextView getControlPointLatitudeValue() {
    return gnssInfoLabel;
  }

  @NonNull
  public TextView getControlPointLongitudeValue() {
    return fixStatusLabel;
  }

  /**
   * The seek bar and its value label are the progressSeekBar and locationLabel fields under the
   * field naming.
   */
  @NonNull
  public AppCompatSeekBar getNumberOfPositionsToAverageSeekBar() {
    return progressSeekBar;
  }

  @NonNull
  public TextView getNumberOfPositionsToAverageValue() {
    return locationLabel;
  }

  @NonNull
  public AppCompatButton getRepeatControlAction() {
    return backAction;
  }

  /**
   * getStartAction and skipAction are one button; since a View keeps a single click listener,
   * handlers set through either name replace each other.
   */
  @NonNull
  public AppCompatButton getStartAction() {
    return skipAction;
  }

  /**
   * targetLabel doubles as the step description label under the other naming.
   */
  @NonNull
  public TextView getStepDescriptionLabel() {
    return targetLabel;
  }

  /**
   * settingsPanel and titleLabel double as the traverse selection container and its title.
   */
  @NonNull
  public ConstraintLayout getTraverseSelectionContainer() {
    return settingsPanel;
  }

  @NonNull
  public AppCompatTextView getTraverseSelectionTitle() {
    return titleLabel;
  }
}
