/*
 * Holds a panel layout with its button, title and separator plus an int variant. getLayout,
 * getContainer and getRoot all return the same stored layout whatever the variant.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class VariantBinding implements ViewBinding {
    public final int variant;
    public final ConstraintLayout layout;
    public final AppCompatButton button;
    public final TextView titleView;
    public final View separator;

    public VariantBinding(ConstraintLayout layout, AppCompatButton button, TextView captionView, TextView titleView, View separator, int i) {
        this.variant = i;
        this.layout = layout;
        this.button = button;
        this.titleView = titleView;
        this.separator = separator;
    }

    public final ConstraintLayout getLayout() {
        // Both branches return layout, so 0 and any other variant value give the same view.
        switch (this.variant) {
            case 0:
                return layout;
            default:
                return layout;
        }
    }

    /** The averaging panel's root, the same view as getLayout. */
    public final ConstraintLayout getContainer() {
        return getLayout();
    }

    @Override
    public final View getRoot() {
        // Each case just breaks, so for every variant the result comes from getLayout.
        switch (this.variant) {
            case 0:
                break;
            default:
                break;
        }
        return getLayout();
    }
}
