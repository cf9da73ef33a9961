/*
 * Binds the status_bar layout, a LinearLayout root with a battery view, an ImageView and three
 * TextViews, exposing each as a final field. There is no inflate method and the constructor is
 * private, so the only way to get an instance is bind on a view that already exists. bind resolves
 * the five children in order and throws, naming the first one missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belredor.eostoolspro.R;
import com.belredor.eostoolspro.ui.view.BatteryIndicatorView;

/**
 * Binding of status_bar.xml: Bluetooth icon, HRMS value, RX/TX indicators and battery.
 */
public final class StatusBarBinding implements ViewBinding {
  /**
   * bind casts the received view to LinearLayout, so the view passed in must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BatteryIndicatorView batteryView;

  @NonNull
  public final ImageView bluetoothIcon;

  @NonNull
  public final TextView hrmsValue;

  @NonNull
  public final TextView rxIndicator;

  @NonNull
  public final TextView txIndicator;

  private StatusBarBinding(@NonNull LinearLayout rootView, @NonNull BatteryIndicatorView batteryView, @NonNull ImageView bluetoothIcon, @NonNull TextView hrmsValue, @NonNull TextView rxIndicator, @NonNull TextView txIndicator) {
    this.rootView = rootView;
    this.batteryView = batteryView;
    this.bluetoothIcon = bluetoothIcon;
    this.hrmsValue = hrmsValue;
    this.rxIndicator = rxIndicator;
    this.txIndicator = txIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatusBarBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it holds the first ID that findChildViewById
    // could not find under rootView.
    int id;
    missingId: {
      id = R.id.batteryView;
      BatteryIndicatorView batteryView = ViewBindings.findChildViewById(rootView, id);
      if (batteryView == null) {
        break missingId;
      }
      id = R.id.bluetoothIcon;
      ImageView bluetoothIcon = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothIcon == null) {
        break missingId;
      }
      id = R.id.hrmsValue;
      TextView hrmsValue = ViewBindings.findChildViewById(rootView, id);
      if (hrmsValue == null) {
        break missingId;
      }
      id = R.id.rxIndicator;
      TextView rxIndicator = ViewBindings.findChildViewById(rootView, id);
      if (rxIndicator == null) {
        break missingId;
      }
      id = R.id.txIndicator;
      TextView txIndicator = ViewBindings.findChildViewById(rootView, id);
      if (txIndicator == null) {
        break missingId;
      }

      return new StatusBarBinding((LinearLayout) rootView, batteryView, bluetoothIcon, hrmsValue, rxIndicator, txIndicator);
    }
    // getResourceName converts the failing ID to its package:type/entry name for the message. It
    // throws Resources.NotFoundException for an undefined ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
