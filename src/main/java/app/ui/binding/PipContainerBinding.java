/*
 * Binds a ConstraintLayout root and the four title TextViews found beneath it. There is no inflate
 * method, so bind must be given a root that is already inflated. It checks the titles in order and
 * throws a NullPointerException naming the first title ID it cannot find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belredor.eostoolspro.R;

/**
 * Binding of pip_container.xml: the picture-in-picture container and its four titles.
 */
public final class PipContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView: bind casts the root instead of searching for it, because
   * a child search would not match the root itself.
   */
  @NonNull
  public final ConstraintLayout clsPipContainer;

  @NonNull
  public final TextView pipDetailsTitle1;

  @NonNull
  public final TextView pipDetailsTitle2;

  @NonNull
  public final TextView pipDetailsTitle3;

  @NonNull
  public final TextView pipDetailsTitle4;

  /**
   * Private; instances come only from bind.
   */
  private PipContainerBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clsPipContainer, @NonNull TextView pipDetailsTitle1, @NonNull TextView pipDetailsTitle2, @NonNull TextView pipDetailsTitle3, @NonNull TextView pipDetailsTitle4) {
    this.rootView = rootView;
    this.clsPipContainer = clsPipContainer;
    this.pipDetailsTitle1 = pipDetailsTitle1;
    this.pipDetailsTitle2 = pipDetailsTitle2;
    this.pipDetailsTitle3 = pipDetailsTitle3;
    this.pipDetailsTitle4 = pipDetailsTitle4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PipContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast happens before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException before any title is checked.
      ConstraintLayout clsPipContainer = (ConstraintLayout) rootView;
      // Titles are checked in order from 1 to 4, and the first missing one decides the reported
      // ID.
      id = R.id.pipDetailsTitle1;
      TextView pipDetailsTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (pipDetailsTitle1 == null) {
        break missingId;
      }
      id = R.id.pipDetailsTitle2;
      TextView pipDetailsTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (pipDetailsTitle2 == null) {
        break missingId;
      }
      id = R.id.pipDetailsTitle3;
      TextView pipDetailsTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (pipDetailsTitle3 == null) {
        break missingId;
      }
      id = R.id.pipDetailsTitle4;
      TextView pipDetailsTitle4 = ViewBindings.findChildViewById(rootView, id);
      if (pipDetailsTitle4 == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field, which gives the same object already
      // stored as clsPipContainer.
      return new PipContainerBinding((ConstraintLayout) rootView, clsPipContainer, pipDetailsTitle1, pipDetailsTitle2, pipDetailsTitle3, pipDetailsTitle4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
