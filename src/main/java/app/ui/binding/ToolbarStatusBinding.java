/*
 * Binds a status toolbar whose root is an androidx Toolbar, exposing the battery, fix, receive and
 * transmit views, the method selector, and the exit and settings areas. bind checks twelve child
 * IDs in a fixed order and builds the binding only when all are present; otherwise it throws a
 * NullPointerException naming the first absent one. The fire-target screen binding calls bind on
 * its toolbar container, so these failures surface through its inflate.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.helpers.AppUtils;

import com.belredor.eostoolspro.R;
import com.belredor.eostoolspro.ui.view.BatteryIndicatorView;

public final class ToolbarStatusBinding implements ViewBinding {
  @NonNull
  public final Toolbar rootView;

  @NonNull
  public final BatteryIndicatorView batteryIndicator;

  /**
   * Filled from the view with ID clsMeasurementMethod, not an ID matching this field's name.
   */
  @NonNull
  public final ConstraintLayout measurementMethodLayout;

  /**
   * exitAction and settingsAction are ConstraintLayout containers, not button widgets.
   */
  @NonNull
  public final ConstraintLayout exitAction;

  @NonNull
  public final TextView fixStatus;

  @NonNull
  public final TextView rxLabel;

  @NonNull
  public final ConstraintLayout settingsAction;

  @NonNull
  public final TextView txLabel;

  public ToolbarStatusBinding(@NonNull Toolbar rootView,
      @NonNull BatteryIndicatorView batteryIndicator,
      @NonNull ConstraintLayout measurementMethodLayout, @NonNull ConstraintLayout exitAction,
      @NonNull TextView fixStatus, @NonNull TextView rxLabel,
      @NonNull ConstraintLayout settingsAction, @NonNull TextView txLabel) {
    this.rootView = rootView;
    this.batteryIndicator = batteryIndicator;
    this.measurementMethodLayout = measurementMethodLayout;
    this.exitAction = exitAction;
    this.fixStatus = fixStatus;
    this.rxLabel = rxLabel;
    this.settingsAction = settingsAction;
    this.txLabel = txLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * All twelve IDs are required, including the arrow and bluetooth icons, the logo, fixLabel and
   * rxtxDivider.
   */
  @NonNull
  public static ToolbarStatusBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.arrowIcon;
      ImageView arrowIcon = AppUtils.findView(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.batteryIndicator;
      BatteryIndicatorView batteryIndicator = AppUtils.findView(rootView, id);
      if (batteryIndicator == null) {
        break missingId;
      }

      id = R.id.bluetoothIcon;
      ImageView bluetoothIcon = AppUtils.findView(rootView, id);
      if (bluetoothIcon == null) {
        break missingId;
      }

      id = R.id.clsMeasurementMethod;
      ConstraintLayout clsMeasurementMethod = AppUtils.findView(rootView, id);
      if (clsMeasurementMethod == null) {
        break missingId;
      }

      id = R.id.eosLogo;
      ImageView eosLogo = AppUtils.findView(rootView, id);
      if (eosLogo == null) {
        break missingId;
      }

      id = R.id.exitAction;
      ConstraintLayout exitAction = AppUtils.findView(rootView, id);
      if (exitAction == null) {
        break missingId;
      }

      id = R.id.fixLabel;
      TextView fixLabel = AppUtils.findView(rootView, id);
      if (fixLabel == null) {
        break missingId;
      }

      id = R.id.fixStatus;
      TextView fixStatus = AppUtils.findView(rootView, id);
      if (fixStatus == null) {
        break missingId;
      }

      id = R.id.rxLabel;
      TextView rxLabel = AppUtils.findView(rootView, id);
      if (rxLabel == null) {
        break missingId;
      }

      id = R.id.rxtxDivider;
      View rxtxDivider = AppUtils.findView(rootView, id);
      if (rxtxDivider == null) {
        break missingId;
      }

      id = R.id.settingsAction;
      ConstraintLayout settingsAction = AppUtils.findView(rootView, id);
      if (settingsAction == null) {
        break missingId;
      }

      // The cast runs before the txLabel check, so a root that is not a Toolbar throws
      // ClassCastException here even if txLabel is also missing.
      Toolbar toolbar = (Toolbar) rootView;

      id = R.id.txLabel;
      TextView txLabel = AppUtils.findView(rootView, id);
      if (txLabel == null) {
        break missingId;
      }

      return new ToolbarStatusBinding(toolbar, batteryIndicator,
          clsMeasurementMethod, exitAction, fixStatus, rxLabel, settingsAction, txLabel);
    }
    // Because the root is cast before the last lookup, a missing txLabel is reported here only
    // when the root is a Toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
