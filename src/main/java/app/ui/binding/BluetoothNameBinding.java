/*
 * Binds a row holding an icon and a text label. bind finds both by id, icon first, throws a
 * NullPointerException naming the first one missing, and otherwise casts the root to
 * LinearLayoutCompat.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.belredor.eostoolspro.R;

import app.helpers.AppUtils;

public final class BluetoothNameBinding implements ViewBinding {
    public final LinearLayoutCompat root;
    public final ImageView iconView;
    public final TextView labelView;

    public BluetoothNameBinding(LinearLayoutCompat root, ImageView iconView, TextView labelView) {
        this.root = root;
        this.iconView = iconView;
        this.labelView = labelView;
    }

    public static BluetoothNameBinding bind(View view) {
        // missingId starts at the icon id and advances only after the icon is found, so a row
        // lacking both views reports the icon.
        var missingId = R.id.bluetoothNameIcon;
        var icon = (ImageView) AppUtils.findChildViewById(view, R.id.bluetoothNameIcon);
        if (icon != null) {
            missingId = R.id.bluetoothNameLabel;
            var label = (TextView) AppUtils.findChildViewById(view, R.id.bluetoothNameLabel);
            if (label != null) {
                // A root of any type other than LinearLayoutCompat fails here with
                // ClassCastException.
                return new BluetoothNameBinding((LinearLayoutCompat) view, icon, label);
            }
        }
        var resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
