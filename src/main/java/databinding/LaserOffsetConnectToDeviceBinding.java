/*
 * Binds the views of the laser offset device-connection layout. inflate builds the layout's view
 * tree and passes it to bind. bind finds the image, the device list and the search button by ID
 * under that root and wraps them, with the root, in one instance. If any of the three views is
 * absent, bind throws at once with the missing ID in the message, so a broken layout fails when it
 * is bound rather than later.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.widget.Button;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belredor.eostoolspro.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/** View binding of layout fragment_laser_offset_connect_to_device.xml. */
public final class LaserOffsetConnectToDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backDoorModeImage;

  @NonNull
  public final RecyclerView bluetoothItemsList;

  @NonNull
  public final Button searchDeviceAction;

  public LaserOffsetConnectToDeviceBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backDoorModeImage, @NonNull RecyclerView bluetoothItemsList, @NonNull Button searchDeviceAction) {
    this.rootView = rootView;
    this.backDoorModeImage = backDoorModeImage;
    this.bluetoothItemsList = bluetoothItemsList;
    this.searchDeviceAction = searchDeviceAction;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LaserOffsetConnectToDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LaserOffsetConnectToDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToParent false, so parent only supplies layout params; the view is
    // attached just below, and when attachToParent is true parent must not be null.
    View root = inflater.inflate(R.layout.fragment_laser_offset_connect_to_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LaserOffsetConnectToDeviceBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break out of this labeled block
    // leaves id naming the view that was missing for the message below.
    missingId: {
      id = R.id.backDoorModeImage;
      ImageView backDoorModeImage = ViewBindings.findChildViewById(rootView, id);
      if (backDoorModeImage == null) {
        break missingId;
      }

      id = R.id.bluetoothItemsList;
      RecyclerView bluetoothItemsList = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothItemsList == null) {
        break missingId;
      }

      id = R.id.searchDeviceAction;
      Button searchDeviceAction = ViewBindings.findChildViewById(rootView, id);
      if (searchDeviceAction == null) {
        break missingId;
      }

      return new LaserOffsetConnectToDeviceBinding((ConstraintLayout) rootView, backDoorModeImage, bluetoothItemsList, searchDeviceAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
