/*
 * Binds a LinearLayout root with four value labels and a nested status row. bind finds the labels,
 * then finds the statusBar view and hands it to PipStatusBarBinding.bind, so a successful call
 * yields both bindings with every field set. The first missing view, at either level, ends in a
 * NullPointerException naming its ID.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belredor.eostoolspro.R;

/**
 * Binding of the picture-in-picture content: status row and the four value labels.
 */
public final class PipContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ageLabel;

  @NonNull
  public final TextView hrmsLabel;

  @NonNull
  public final TextView qualityLabel;

  @NonNull
  public final TextView satsLabel;

  /**
   * This field is a nested binding, not a view; its getRoot returns the statusBar view itself.
   */
  @NonNull
  public final PipStatusBarBinding statusBar;

  private PipContentBinding(@NonNull LinearLayout rootView, @NonNull TextView ageLabel, @NonNull TextView hrmsLabel, @NonNull TextView qualityLabel, @NonNull TextView satsLabel, @NonNull PipStatusBarBinding statusBar) {
    this.rootView = rootView;
    this.ageLabel = ageLabel;
    this.hrmsLabel = hrmsLabel;
    this.qualityLabel = qualityLabel;
    this.satsLabel = satsLabel;
    this.statusBar = statusBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PipContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A missing label stops the lookup before the status row is even examined.
      id = R.id.ageLabel;
      TextView ageLabel = ViewBindings.findChildViewById(rootView, id);
      if (ageLabel == null) {
        break missingId;
      }
      id = R.id.hrmsLabel;
      TextView hrmsLabel = ViewBindings.findChildViewById(rootView, id);
      if (hrmsLabel == null) {
        break missingId;
      }
      id = R.id.qualityLabel;
      TextView qualityLabel = ViewBindings.findChildViewById(rootView, id);
      if (qualityLabel == null) {
        break missingId;
      }
      id = R.id.satsLabel;
      TextView satsLabel = ViewBindings.findChildViewById(rootView, id);
      if (satsLabel == null) {
        break missingId;
      }
      id = R.id.statusBar;
      // Looked up as a plain View, because its typed children are resolved by the nested binding.
      View statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }
      // If the row lacks one of its own children, the nested bind throws with that child's ID, not
      // with statusBar.
      PipStatusBarBinding statusBar = PipStatusBarBinding.bind(statusBarView);

      return new PipContentBinding((LinearLayout) rootView, ageLabel, hrmsLabel, qualityLabel, satsLabel, statusBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
