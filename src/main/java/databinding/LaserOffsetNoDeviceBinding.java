/*
 * Binds the views of the laser offset layout shown when there are no devices to connect: an image,
 * a label about paired devices and a search button. inflate builds the view tree and hands it to
 * bind, which looks each view up by ID under the root. bind returns one instance holding the three
 * views and the root, or throws a NullPointerException naming the first ID it cannot find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belredor.eostoolspro.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/** View binding of layout fragment_laser_offset_no_devices_to_connect.xml. */
public final class LaserOffsetNoDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backDoorModeImage;

  @NonNull
  public final TextView checkBluetoothPairedDevicesLabel;

  @NonNull
  public final AppCompatButton searchDeviceAction;

  public LaserOffsetNoDeviceBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backDoorModeImage, @NonNull TextView checkBluetoothPairedDevicesLabel, @NonNull AppCompatButton searchDeviceAction) {
    this.rootView = rootView;
    this.backDoorModeImage = backDoorModeImage;
    this.checkBluetoothPairedDevicesLabel = checkBluetoothPairedDevicesLabel;
    this.searchDeviceAction = searchDeviceAction;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LaserOffsetNoDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LaserOffsetNoDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used for layout params only; it is attached by addView below, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_laser_offset_no_devices_to_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LaserOffsetNoDeviceBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and id is updated before each one, so leaving the block by break
    // reports exactly the view that failed.
    missingId: {
      id = R.id.backDoorModeImage;
      ImageView backDoorModeImage = ViewBindings.findChildViewById(rootView, id);
      if (backDoorModeImage == null) {
        break missingId;
      }

      id = R.id.checkBluetoothPairedDevicesLabel;
      TextView checkBluetoothPairedDevicesLabel = ViewBindings.findChildViewById(rootView, id);
      if (checkBluetoothPairedDevicesLabel == null) {
        break missingId;
      }

      id = R.id.searchDeviceAction;
      AppCompatButton searchDeviceAction = ViewBindings.findChildViewById(rootView, id);
      if (searchDeviceAction == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type makes bind
      // throw ClassCastException.
      return new LaserOffsetNoDeviceBinding((ConstraintLayout) rootView, backDoorModeImage, checkBluetoothPairedDevicesLabel, searchDeviceAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
