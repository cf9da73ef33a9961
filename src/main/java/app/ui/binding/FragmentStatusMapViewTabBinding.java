/*
 * Gives typed access to the eleven required children of the fragment_status_map_view_tab layout,
 * whose root is a LinearLayout. The inflate overloads create the layout and pass its root to bind,
 * and bind can also be called on a root inflated elsewhere. bind finds each child by ID in a fixed
 * order and throws a NullPointerException naming the first one that is absent, so a returned
 * binding has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belredor.eostoolspro.R;

/**
 * View binding over fragment_status_map_view_tab.xml.
 */
public final class FragmentStatusMapViewTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView latitudeEosInfo;

  @NonNull
  public final TextView longitudeEosInfo;

  @NonNull
  public final TextView altitudeEosInfo;

  @NonNull
  public final TextView extrasAction;

  @NonNull
  public final TextView locationWarning;

  /**
   * mapViewRoot and mapView are each looked up by their own ID across the whole subtree of the
   * root. The binding therefore does not rely on mapView sitting inside mapViewRoot.
   */
  @NonNull
  public final FrameLayout mapViewRoot;

  /**
   * Only the container view is held here; a fragment placed inside it is not reachable through
   * this binding.
   */
  @NonNull
  public final FragmentContainerView mapView;

  @NonNull
  public final AppCompatButton zoomInBtn;

  @NonNull
  public final AppCompatButton zoomOutBtn;

  @NonNull
  public final AppCompatButton showMyLocation;

  @NonNull
  public final AppCompatButton changeMapView;

  /**
   * Private; only bind constructs instances, after all lookups have passed.
   */
  private FragmentStatusMapViewTabBinding(@NonNull LinearLayout rootView, @NonNull TextView latitudeEosInfo, @NonNull TextView longitudeEosInfo, @NonNull TextView altitudeEosInfo, @NonNull TextView extrasAction, @NonNull TextView locationWarning, @NonNull FrameLayout mapViewRoot, @NonNull FragmentContainerView mapView, @NonNull AppCompatButton zoomInBtn, @NonNull AppCompatButton zoomOutBtn, @NonNull AppCompatButton showMyLocation, @NonNull AppCompatButton changeMapView) {
    this.rootView = rootView;
    this.latitudeEosInfo = latitudeEosInfo;
    this.longitudeEosInfo = longitudeEosInfo;
    this.altitudeEosInfo = altitudeEosInfo;
    this.extrasAction = extrasAction;
    this.locationWarning = locationWarning;
    this.mapViewRoot = mapViewRoot;
    this.mapView = mapView;
    this.zoomInBtn = zoomInBtn;
    this.zoomOutBtn = zoomOutBtn;
    this.showMyLocation = showMyLocation;
    this.changeMapView = changeMapView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStatusMapViewTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStatusMapViewTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachment off so that the returned view is the layout root that bind expects.
    // When a parent is given, it still supplies the layout parameters.
    View root = inflater.inflate(R.layout.fragment_status_map_view_tab, parent, false);
    // A true attachToParent with a null parent fails here with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A missing child throws NullPointerException naming that child's resource ID.
   */
  @NonNull
  public static FragmentStatusMapViewTabBinding bind(@NonNull View rootView) {
    // id tracks the ID under lookup so that the error path after the block can name it.
    int id;
    missingId: {
      id = R.id.latitudeEosInfo;
      TextView latitudeEosInfo = ViewBindings.findChildViewById(rootView, id);
      if (latitudeEosInfo == null) {
        break missingId;
      }

      id = R.id.longitudeEosInfo;
      TextView longitudeEosInfo = ViewBindings.findChildViewById(rootView, id);
      if (longitudeEosInfo == null) {
        break missingId;
      }

      id = R.id.altitudeEosInfo;
      TextView altitudeEosInfo = ViewBindings.findChildViewById(rootView, id);
      if (altitudeEosInfo == null) {
        break missingId;
      }

      id = R.id.extrasAction;
      TextView extrasAction = ViewBindings.findChildViewById(rootView, id);
      if (extrasAction == null) {
        break missingId;
      }

      id = R.id.locationWarning;
      TextView locationWarning = ViewBindings.findChildViewById(rootView, id);
      if (locationWarning == null) {
        break missingId;
      }

      id = R.id.mapViewRoot;
      FrameLayout mapViewRoot = ViewBindings.findChildViewById(rootView, id);
      if (mapViewRoot == null) {
        break missingId;
      }

      id = R.id.mapView;
      FragmentContainerView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.zoomInBtn;
      AppCompatButton zoomInBtn = ViewBindings.findChildViewById(rootView, id);
      if (zoomInBtn == null) {
        break missingId;
      }

      id = R.id.zoomOutBtn;
      AppCompatButton zoomOutBtn = ViewBindings.findChildViewById(rootView, id);
      if (zoomOutBtn == null) {
        break missingId;
      }

      id = R.id.showMyLocation;
      AppCompatButton showMyLocation = ViewBindings.findChildViewById(rootView, id);
      if (showMyLocation == null) {
        break missingId;
      }

      id = R.id.changeMapView;
      AppCompatButton changeMapView = ViewBindings.findChildViewById(rootView, id);
      if (changeMapView == null) {
        break missingId;
      }

      // The root itself is cast, not searched for, so a root that is not a LinearLayout throws
      // ClassCastException here.
      return new FragmentStatusMapViewTabBinding((LinearLayout) rootView, latitudeEosInfo, longitudeEosInfo, altitudeEosInfo, extrasAction, locationWarning, mapViewRoot, mapView, zoomInBtn, zoomOutBtn, showMyLocation, changeMapView);
    }
    // Only reached through a break, with id set to the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
