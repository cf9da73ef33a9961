/*
 * Binds the laser_belvi_no layout: a LinearLayout root holding a toolbar, a required container
 * that LaserBelviNoContainerBinding binds in turn, and an optional details_info view that
 * BluetoothInfoBinding binds when it is present. bind resolves them in that order. A missing
 * container or toolbar ends in a NullPointerException naming its ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belredor.eostoolspro.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/** View binding of layout laser_belvi_no.xml. */
public final class LaserBelviNoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LaserBelviNoContainerBinding container;

  /**
   * Null when the inflated layout has no view with ID details_info; callers must check before use.
   */
  @Nullable
  public final BluetoothInfoBinding detailsInfo;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Public, so a holder can also be built from parts that are already bound, with no ID lookups or
   * checks.
   */
  public LaserBelviNoBinding(@NonNull LinearLayout rootView, @NonNull LaserBelviNoContainerBinding container, @Nullable BluetoothInfoBinding detailsInfo, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.container = container;
    this.detailsInfo = detailsInfo;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LaserBelviNoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LaserBelviNoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attachment is done by hand below, so that bind receives the layout root rather than parent.
    View root = inflater.inflate(R.layout.laser_belvi_no, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LaserBelviNoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container;
      View container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      // The nested bind throws on its own missing children, and the message then names that inner
      // ID rather than container.
      LaserBelviNoContainerBinding binding_container = LaserBelviNoContainerBinding.bind(container);

      id = R.id.details_info;
      View detailsInfoView = ViewBindings.findChildViewById(rootView, id);
      // There is no break here: an absent details_info is allowed and becomes a null field, not an
      // error.
      BluetoothInfoBinding binding_detailsInfo = detailsInfoView != null ? BluetoothInfoBinding.bind(detailsInfoView) : null;

      // id is reassigned after the optional lookup, so a missing toolbar is reported under its own
      // ID and not under details_info.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new LaserBelviNoBinding((LinearLayout) rootView, binding_container, binding_detailsInfo, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
