/*
 * Handles a tap on one of eight paired toggle buttons: the button's index picks a field and a
 * sign, which it writes into the fragment's view model, and then the fragment restyles the tapped
 * button against its partner in the same list. Indices 0–1, 2–3, 4–5 and 6–7 each form a pair that
 * share one field and set opposite signs, so one instance is built per button, each holding the
 * list of all buttons.
 */
package app.ui.zalbelor;

import android.view.View;
import android.widget.TextView;

import com.belredor.eostoolspro.ui.settings.zalbelor.ZalbeLorComputeFragment;
import com.belredor.model.zalbelor.CardinalDirectionValueForFields;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class CardinalDirectionClickListener implements View.OnClickListener {
    public final ZalbeLorComputeFragment fragment;
    /**
     * Position of this button in items; it both chooses the field and sign below and locates the
     * partner button, so it must match the button's place in the list.
     */
    public final int index;
    public final TextView textView;
    /**
     * Every button of the group, in index order; elements are cast to TextView when looked up as
     * partners.
     */
    public final List items;

    public CardinalDirectionClickListener(ZalbeLorComputeFragment fragment, int index, TextView textView, List items) {
        this.fragment = fragment;
        this.index = index;
        this.textView = textView;
        this.items = items;
    }

    @Override
    public final void onClick(View view) {
        ZalbeLorComputeFragment fragment = this.fragment;
        int index = this.index;
        TextView textView = this.textView;
        List items = this.items;
        int defaultSelection = ZalbeLorComputeFragment.DEFAULT_SELECTION;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(textView, "$textView");
        Intrinsics.checkNotNullParameter(items, "$it");
        // For the latitude pairs the even index writes +1 and the odd one -1, while the longitude
        // pairs are the other way round, with the even index writing -1 and the odd +1; an index
        // outside 0–7 changes no field.
        switch (index) {
            case 0:
                fragment.getViewModel().updateFieldValue(CardinalDirectionValueForFields.Lat_From, 1);
                break;
            case 1:
                fragment.getViewModel().updateFieldValue(CardinalDirectionValueForFields.Lat_From, -1);
                break;
            case 2:
                fragment.getViewModel().updateFieldValue(CardinalDirectionValueForFields.Long_From, -1);
                break;
            case 3:
                fragment.getViewModel().updateFieldValue(CardinalDirectionValueForFields.Long_From, 1);
                break;
            case 4:
                fragment.getViewModel().updateFieldValue(CardinalDirectionValueForFields.Lat_to, 1);
                break;
            case 5:
                fragment.getViewModel().updateFieldValue(CardinalDirectionValueForFields.Lat_to, -1);
                break;
            case 6:
                fragment.getViewModel().updateFieldValue(CardinalDirectionValueForFields.Long_To, -1);
                break;
            case 7:
                fragment.getViewModel().updateFieldValue(CardinalDirectionValueForFields.Long_To, 1);
                break;
            default:
                break;
        }

        // Buttons come in pairs; the partner of an even index follows it, of an odd one precedes it
        if (index % 2 == 0) {
            Object partner = items.get(index + 1);
            Intrinsics.checkNotNullExpressionValue(partner, "it[index + 1]");
            fragment.updateSwitchBackground(textView, (TextView) partner);
        } else {
            // For example index 5 takes this branch and pairs with item 4, while index 4 takes the
            // branch above and pairs with item 5.
            Object partner = items.get(index - 1);
            Intrinsics.checkNotNullExpressionValue(partner, "it[index - 1]");
            fragment.updateSwitchBackground(textView, (TextView) partner);
        }
    }
}
