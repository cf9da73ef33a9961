/*
 * Binds a LinearLayout row holding a BatteryIndicatorView and two TextViews, rbLabel and txLabel.
 * bind is called by PipContentBinding with its statusBar view, and any caller can also call it
 * with an inflated row. It checks the three children in order and throws a NullPointerException
 * naming the first one that is missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belredor.eostoolspro.R;
import com.belredor.eostoolspro.ui.view.BatteryIndicatorView;

/**
 * Binding of the status row inside the picture-in-picture content.
 */
public final class PipStatusBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the BatteryIndicatorView class, so the view under batteryView must be that class or a
   * subclass. Otherwise the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final BatteryIndicatorView batteryView;

  @NonNull
  public final TextView rbLabel;

  @NonNull
  public final TextView txLabel;

  /**
   * Private; instances come only from bind, after all three children have been found.
   */
  private PipStatusBarBinding(@NonNull LinearLayout rootView, @NonNull BatteryIndicatorView batteryView, @NonNull TextView rbLabel, @NonNull TextView txLabel) {
    this.rootView = rootView;
    this.batteryView = batteryView;
    this.rbLabel = rbLabel;
    this.txLabel = txLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PipStatusBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.batteryView;
      BatteryIndicatorView batteryView = ViewBindings.findChildViewById(rootView, id);
      if (batteryView == null) {
        break missingId;
      }
      id = R.id.rbLabel;
      TextView rbLabel = ViewBindings.findChildViewById(rootView, id);
      if (rbLabel == null) {
        break missingId;
      }
      id = R.id.txLabel;
      TextView txLabel = ViewBindings.findChildViewById(rootView, id);
      if (txLabel == null) {
        break missingId;
      }

      // The root is cast, not searched for, so it must itself be a LinearLayout.
      return new PipStatusBarBinding((LinearLayout) rootView, batteryView, rbLabel, txLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
