/*
 * Holds the nine required children of the settings container inside laser_belvi_no, rooted at a
 * LinearLayout. It has no inflate methods; bind is its only factory, and LaserBelviNoBinding calls
 * it with the container view it found. bind looks up each child by ID in a fixed order and throws
 * a NullPointerException naming the first missing one, so a returned binding has no null fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belredor.eostoolspro.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/** View binding of the settings container (LinearLayout container) of layout laser_belvi_no.xml. */
public final class LaserBelviNoContainerBinding implements ViewBinding {
  /**
   * The view that was passed to bind, cast to LinearLayout; it is the container itself, not a
   * looked-up child.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is one of three editable fields. The binding only holds them and does no parsing or
   * validation of their text.
   */
  @NonNull
  public final EditText etSettingsGnssAntennaHeightContent;

  @NonNull
  public final EditText etSettingsLaserDeviceHeightContent;

  @NonNull
  public final EditText etSettingsMagneticDeclinationValueContent;

  @NonNull
  public final SwitchCompat switchSettingsAutoConnectLaser;

  @NonNull
  public final TextView tvAccessoryAddDeviceName;

  @NonNull
  public final TextView tvAccessoryBtDeviceName;

  @NonNull
  public final TextView tvReceiverBtDeviceName;

  /**
   * bind looks this view up by the ID spelled tvSettingsMagneticDeclinationValueConent, so the
   * layout must keep that exact spelling or bind will throw.
   */
  @NonNull
  public final TextView tvSettingsMagneticDeclinationValueConent;

  /**
   * The ID tvsSettingsUnitOfMeasurement, with its tvs prefix, is likewise looked up by that exact
   * spelling.
   */
  @NonNull
  public final TextView tvsSettingsUnitOfMeasurement;

  /**
   * The public constructor does no lookups or checks, unlike bind, so a caller who uses it
   * directly is responsible for passing non-null views.
   */
  public LaserBelviNoContainerBinding(@NonNull LinearLayout rootView, @NonNull EditText etSettingsGnssAntennaHeightContent, @NonNull EditText etSettingsLaserDeviceHeightContent, @NonNull EditText etSettingsMagneticDeclinationValueContent, @NonNull SwitchCompat switchSettingsAutoConnectLaser, @NonNull TextView tvAccessoryAddDeviceName, @NonNull TextView tvAccessoryBtDeviceName, @NonNull TextView tvReceiverBtDeviceName, @NonNull TextView tvSettingsMagneticDeclinationValueConent, @NonNull TextView tvsSettingsUnitOfMeasurement) {
    this.rootView = rootView;
    this.etSettingsGnssAntennaHeightContent = etSettingsGnssAntennaHeightContent;
    this.etSettingsLaserDeviceHeightContent = etSettingsLaserDeviceHeightContent;
    this.etSettingsMagneticDeclinationValueContent = etSettingsMagneticDeclinationValueContent;
    this.switchSettingsAutoConnectLaser = switchSettingsAutoConnectLaser;
    this.tvAccessoryAddDeviceName = tvAccessoryAddDeviceName;
    this.tvAccessoryBtDeviceName = tvAccessoryBtDeviceName;
    this.tvReceiverBtDeviceName = tvReceiverBtDeviceName;
    this.tvSettingsMagneticDeclinationValueConent = tvSettingsMagneticDeclinationValueConent;
    this.tvsSettingsUnitOfMeasurement = tvsSettingsUnitOfMeasurement;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Takes the container view, not the outer layout root. The lookups search only the descendants
   * of the view passed in.
   */
  @NonNull
  public static LaserBelviNoContainerBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup, so the throw after the block reports the child that was
    // missing.
    int id;
    missingId: {
      // Lookups run in declaration order. The first missing child stops the search, so each call
      // reports at most one missing ID.
      id = R.id.etSettingsGnssAntennaHeightContent;
      EditText etSettingsGnssAntennaHeightContent = ViewBindings.findChildViewById(rootView, id);
      if (etSettingsGnssAntennaHeightContent == null) {
        break missingId;
      }

      id = R.id.etSettingsLaserDeviceHeightContent;
      EditText etSettingsLaserDeviceHeightContent = ViewBindings.findChildViewById(rootView, id);
      if (etSettingsLaserDeviceHeightContent == null) {
        break missingId;
      }

      id = R.id.etSettingsMagneticDeclinationValueContent;
      EditText etSettingsMagneticDeclinationValueContent = ViewBindings.findChildViewById(rootView, id);
      if (etSettingsMagneticDeclinationValueContent == null) {
        break missingId;
      }

      id = R.id.switchSettingsAutoConnectLaser;
      SwitchCompat switchSettingsAutoConnectLaser = ViewBindings.findChildViewById(rootView, id);
      if (switchSettingsAutoConnectLaser == null) {
        break missingId;
      }

      id = R.id.tvAccessoryAddDeviceName;
      TextView tvAccessoryAddDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvAccessoryAddDeviceName == null) {
        break missingId;
      }

      id = R.id.tvAccessoryBtDeviceName;
      TextView tvAccessoryBtDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvAccessoryBtDeviceName == null) {
        break missingId;
      }

      id = R.id.tvReceiverBtDeviceName;
      TextView tvReceiverBtDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiverBtDeviceName == null) {
        break missingId;
      }

      id = R.id.tvSettingsMagneticDeclinationValueConent;
      TextView tvSettingsMagneticDeclinationValueConent = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingsMagneticDeclinationValueConent == null) {
        break missingId;
      }

      id = R.id.tvsSettingsUnitOfMeasurement;
      TextView tvsSettingsUnitOfMeasurement = ViewBindings.findChildViewById(rootView, id);
      if (tvsSettingsUnitOfMeasurement == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the container view is not a LinearLayout.
      return new LaserBelviNoContainerBinding((LinearLayout) rootView, etSettingsGnssAntennaHeightContent, etSettingsLaserDeviceHeightContent, etSettingsMagneticDeclinationValueContent, switchSettingsAutoConnectLaser, tvAccessoryAddDeviceName, tvAccessoryBtDeviceName, tvReceiverBtDeviceName, tvSettingsMagneticDeclinationValueConent, tvsSettingsUnitOfMeasurement);
    }
    // When called from LaserBelviNoBinding.bind, this exception propagates out of that method too,
    // so a missing inner child fails the whole outer binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
