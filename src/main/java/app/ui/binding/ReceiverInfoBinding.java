/*
 * Gives typed access to the receiver_info layout: a ScrollView root holding five TextViews, a
 * LinearLayout group with its own value TextView, and three AppCompatButtons. inflate creates the
 * tree and passes it to bind. bind looks up the ten children in field order and either builds the
 * binding through the private constructor or throws for the first missing one. The constructor is
 * private, so inflate and bind are the only ways to get an instance, and every instance has all
 * ten references set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belredor.eostoolspro.R;

/**
 * View binding over receiver_info.xml.
 */
public final class ReceiverInfoBinding implements ViewBinding {
  /**
   * Root view. bind casts the received view to ScrollView, so receiver_info must have a ScrollView
   * root or a ClassCastException follows.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView tvModel;

  @NonNull
  public final TextView tvSerialNumber;

  @NonNull
  public final TextView tvOptions;

  @NonNull
  public final TextView tvAtlasSubscription;

  @NonNull
  public final TextView tvReceiverFirmware;

  /**
   * The group and bluetoothFirmwareValue are separate required lookups, so each must carry its own
   * ID in the layout.
   */
  @NonNull
  public final LinearLayout bluetoothFirmwareGroup;

  @NonNull
  public final TextView bluetoothFirmwareValue;

  @NonNull
  public final AppCompatButton receiverFragmentBtnCopyReceiverInfo;

  @NonNull
  public final AppCompatButton receiverFragmentBtnChangeReceiver;

  @NonNull
  public final AppCompatButton receiverFragmentBtnSendActivitions;

  /**
   * Private: only bind constructs instances, after checking that every argument is non-null.
   */
  private ReceiverInfoBinding(@NonNull ScrollView rootView, @NonNull TextView tvModel, @NonNull TextView tvSerialNumber, @NonNull TextView tvOptions, @NonNull TextView tvAtlasSubscription, @NonNull TextView tvReceiverFirmware, @NonNull LinearLayout bluetoothFirmwareGroup, @NonNull TextView bluetoothFirmwareValue, @NonNull AppCompatButton receiverFragmentBtnCopyReceiverInfo, @NonNull AppCompatButton receiverFragmentBtnChangeReceiver, @NonNull AppCompatButton receiverFragmentBtnSendActivitions) {
    this.rootView = rootView;
    this.tvModel = tvModel;
    this.tvSerialNumber = tvSerialNumber;
    this.tvOptions = tvOptions;
    this.tvAtlasSubscription = tvAtlasSubscription;
    this.tvReceiverFirmware = tvReceiverFirmware;
    this.bluetoothFirmwareGroup = bluetoothFirmwareGroup;
    this.bluetoothFirmwareValue = bluetoothFirmwareValue;
    this.receiverFragmentBtnCopyReceiverInfo = receiverFragmentBtnCopyReceiverInfo;
    this.receiverFragmentBtnChangeReceiver = receiverFragmentBtnChangeReceiver;
    this.receiverFragmentBtnSendActivitions = receiverFragmentBtnSendActivitions;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ReceiverInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout params are not resolved against any
    // container and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReceiverInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so LayoutInflater returns the inflated root, which bind needs; the
    // manual addView attaches it when asked. A null parent with attachToParent true fails at
    // addView.
    View root = inflater.inflate(R.layout.receiver_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A missing child throws NullPointerException naming that child's resource ID.
   */
  @NonNull
  public static ReceiverInfoBinding bind(@NonNull View rootView) {
    int id;
    // id changes just before each lookup. A break leaves the labeled block with id still holding
    // the ID that failed, and the throw below reports it.
    missingId: {
      id = R.id.tvModel;
      // ViewBindings.findChildViewById searches the children of rootView and their descendants and
      // returns null when none has the ID.
      TextView tvModel = ViewBindings.findChildViewById(rootView, id);
      if (tvModel == null) {
        break missingId;
      }

      id = R.id.tvSerialNumber;
      TextView tvSerialNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvSerialNumber == null) {
        break missingId;
      }

      id = R.id.tvOptions;
      TextView tvOptions = ViewBindings.findChildViewById(rootView, id);
      if (tvOptions == null) {
        break missingId;
      }

      id = R.id.tvAtlasSubscription;
      TextView tvAtlasSubscription = ViewBindings.findChildViewById(rootView, id);
      if (tvAtlasSubscription == null) {
        break missingId;
      }

      id = R.id.tvReceiverFirmware;
      TextView tvReceiverFirmware = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiverFirmware == null) {
        break missingId;
      }

      id = R.id.bluetoothFirmwareGroup;
      LinearLayout bluetoothFirmwareGroup = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothFirmwareGroup == null) {
        break missingId;
      }

      id = R.id.bluetoothFirmwareValue;
      TextView bluetoothFirmwareValue = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothFirmwareValue == null) {
        break missingId;
      }

      id = R.id.receiverFragmentBtnCopyReceiverInfo;
      AppCompatButton receiverFragmentBtnCopyReceiverInfo = ViewBindings.findChildViewById(rootView, id);
      if (receiverFragmentBtnCopyReceiverInfo == null) {
        break missingId;
      }

      id = R.id.receiverFragmentBtnChangeReceiver;
      AppCompatButton receiverFragmentBtnChangeReceiver = ViewBindings.findChildViewById(rootView, id);
      if (receiverFragmentBtnChangeReceiver == null) {
        break missingId;
      }

      id = R.id.receiverFragmentBtnSendActivitions;
      AppCompatButton receiverFragmentBtnSendActivitions = ViewBindings.findChildViewById(rootView, id);
      if (receiverFragmentBtnSendActivitions == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded. The arguments follow the constructor's
      // parameter order.
      return new ReceiverInfoBinding((ScrollView) rootView, tvModel, tvSerialNumber, tvOptions, tvAtlasSubscription, tvReceiverFirmware, bluetoothFirmwareGroup, bluetoothFirmwareValue, receiverFragmentBtnCopyReceiverInfo, receiverFragmentBtnChangeReceiver, receiverFragmentBtnSendActivitions);
    }
    // getResourceName turns the numeric ID into its package:type/entry name. It throws
    // Resources.NotFoundException if the ID is not defined.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
