/*
 * Builds typed references to a Bluetooth info layout. bind looks up each required child by id in a
 * fixed order and wraps the name row and the three detail cards in their own bindings. It stores
 * the three text views directly and throws with the resource name of the first view it cannot
 * find. The root passed in must be a ConstraintLayout, since it is cast to one when the binding is
 * built.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belredor.eostoolspro.R;

import app.helpers.AppUtils;

public final class BluetoothInfoBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final BluetoothNameBinding bluetoothName;
    /**
     * The three detail cards share one binding type, so each exposes the same title and content
     * views, found under the same ids inside its own card.
     */
    public final RmsDetailsBinding detailsCell1;
    public final RmsDetailsBinding detailsCell2;
    public final RmsDetailsBinding detailsCell3;
    public final TextView offsetInUseLabel;
    public final TextView orthometricGeoidInfo;
    public final TextView timestampLabel;

    public BluetoothInfoBinding(ConstraintLayout root, BluetoothNameBinding bluetoothName, RmsDetailsBinding detailsCell1,
            RmsDetailsBinding detailsCell2, RmsDetailsBinding detailsCell3, TextView offsetInUseLabel,
            TextView orthometricGeoidInfo, TextView timestampLabel) {
        this.root = root;
        this.bluetoothName = bluetoothName;
        this.detailsCell1 = detailsCell1;
        this.detailsCell2 = detailsCell2;
        this.detailsCell3 = detailsCell3;
        this.offsetInUseLabel = offsetInUseLabel;
        this.orthometricGeoidInfo = orthometricGeoidInfo;
        this.timestampLabel = timestampLabel;
    }

    public static BluetoothInfoBinding bind(View view) {
        // missingId moves ahead of each lookup, so when the nested checks fall through it names
        // the first view not found. For example, with the container and detailsCell1 present but
        // detailsCell2 absent, the message names detailsCell2.
        var missingId = R.id.bluetoothInfoContainer;
        var child = AppUtils.findChildViewById(view, R.id.bluetoothInfoContainer);
        if (child != null) {
            // Child bindings check their own subviews and throw on their own. A name row lacking
            // its icon fails here, before detailsCell1 is ever looked up.
            BluetoothNameBinding bluetoothName = BluetoothNameBinding.bind(child);
            missingId = R.id.detailsCell1;
            child = AppUtils.findChildViewById(view, R.id.detailsCell1);
            if (child != null) {
                RmsDetailsBinding detailsCell1 = RmsDetailsBinding.bind(child);
                missingId = R.id.detailsCell2;
                child = AppUtils.findChildViewById(view, R.id.detailsCell2);
                if (child != null) {
                    RmsDetailsBinding detailsCell2 = RmsDetailsBinding.bind(child);
                    missingId = R.id.detailsCell3;
                    child = AppUtils.findChildViewById(view, R.id.detailsCell3);
                    if (child != null) {
                        RmsDetailsBinding detailsCell3 = RmsDetailsBinding.bind(child);
                        missingId = R.id.offsetInUseLabel;
                        // The cast of a null result still yields null, so the check below works,
                        // but a view of another type with this id throws ClassCastException
                        // instead.
                        TextView offsetInUseLabel = (TextView) AppUtils.findChildViewById(view, R.id.offsetInUseLabel);
                        if (offsetInUseLabel != null) {
                            missingId = R.id.orthometricGeoidInfo;
                            TextView orthometricGeoidInfo = (TextView) AppUtils.findChildViewById(view, R.id.orthometricGeoidInfo);
                            if (orthometricGeoidInfo != null) {
                                missingId = R.id.timestampLabel;
                                TextView timestampLabel = (TextView) AppUtils.findChildViewById(view, R.id.timestampLabel);
                                if (timestampLabel != null) {
                                    // The root view itself is cast to ConstraintLayout, so any
                                    // other root type raises ClassCastException rather than the
                                    // missing-view error.
                                    return new BluetoothInfoBinding((ConstraintLayout) view, bluetoothName, detailsCell1, detailsCell2, detailsCell3, offsetInUseLabel, orthometricGeoidInfo, timestampLabel);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns the numeric id into
        // its package:type/entry name, and a NullPointerException is thrown instead of returning a
        // partial binding.
        var resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final View getRoot() {
        return root;
    }

    /** The name row, bound from the bluetoothInfoContainer view. */
    public final BluetoothNameBinding getBluetoothInfoContainer() {
        return bluetoothName;
    }
}
