/*
 * Sends a view click to one of three actions chosen by kind. Kind 0 confirms the text typed in a
 * TcpPortDialog. Kind 1 turns a click on a geoid model row into a state for the adapter's item
 * click handler. Any other value moves the selected row in the alarm profiles list and reports the
 * profile. The types of target, context and extra depend on kind, and each is cast back on every
 * click.
 */
package app.dialog3;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.altitude.AltitudeConfigViewModel.GeoidModelState;
import app.altitude.adapters.GeoidModelAdapter;
import app.ui.binding.VariantBinding;
import profile.select.AlarmProfilesAdapter;

import com.belredor.eostoolspro.ui.config.alarm.AlarmConfigProfile;
import com.belredor.model.altitude.GeoidModel;

import kotlin.jvm.internal.Intrinsics;

/**
 * Click listener shared by several screens; {@code kind} selects which action runs.
 */
public final class MultiClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object context;
    public final Object extra;

    /**
     * kind comes last here, and callers must pass the three objects in the order the chosen case
     * casts them.
     */
    public MultiClickListener(Object target, Object context, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.context = context;
        this.extra = extra;
    }

    @Override
    public final void onClick(View it) {
        switch(this.kind) {
            case 0:
                VariantBinding inputBinding = (VariantBinding)this.target;
                TcpPortDialog dialog = (TcpPortDialog)this.context;
                Integer selected = (Integer)this.extra;
                Intrinsics.checkNotNullParameter(inputBinding, "$this_apply");
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                String string = ((EditText)inputBinding.titleView).getText().toString();
                // An empty entry shows the separator view (0 is VISIBLE) and keeps the dialog
                // open. Any other text hides the separator (8 is GONE), passes the text and the
                // selected index to the dialog callback, and dismisses the dialog.
                if (string.isEmpty()) {
                    VariantBinding binding = dialog.binding;
                    // binding is a late-initialised property, so reading it before it is set
                    // throws instead of going on.
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((TextView)binding.separator).setVisibility(0);
                } else {
                    VariantBinding binding = dialog.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((TextView)binding.separator).setVisibility(8);
                    dialog.callback.onValueConfirmed(string, selected);
                    dialog.dismiss();
                }
                break;
            case 1:
                GeoidModelState loadingStatus = (GeoidModelState)this.target;
                GeoidModelAdapter geoidAdapter = (GeoidModelAdapter)this.context;
                GeoidModel model = (GeoidModel)this.extra;
                Intrinsics.checkNotNullParameter(loadingStatus, "$loadingStatus");
                Intrinsics.checkNotNullParameter(geoidAdapter, "this$0");
                Intrinsics.checkNotNullParameter(model, "$model");
                // A cancelled state is reported as the cancelled state. A done state becomes a
                // removal request flagged true only when this model's name equals the adapter's
                // selectedName. Every other state becomes a removal request flagged false.
                if (loadingStatus instanceof GeoidModelState.CancelledState) {
                    geoidAdapter.onItemClick.invoke(model, GeoidModelState.CancelledState.INSTANCE);
                } else if (loadingStatus instanceof GeoidModelState.DoneState) {
                    geoidAdapter.onItemClick.invoke(model, new GeoidModelState.RemoveGeoidModelState(Intrinsics.areEqual(geoidAdapter.selectedName, model.getName())));
                } else {
                    geoidAdapter.onItemClick.invoke(model, new GeoidModelState.RemoveGeoidModelState(false));
                }
                break;
            default:
                AlarmProfilesAdapter profilesAdapter = (AlarmProfilesAdapter)this.target;
                RecyclerView.ViewHolder holder = (AlarmProfilesAdapter.AlarmProfileViewHolder)this.context;
                AlarmConfigProfile alarmProfile = (AlarmConfigProfile)this.extra;
                Intrinsics.checkNotNullParameter(profilesAdapter, "this$0");
                Intrinsics.checkNotNullParameter(holder, "$holder");
                Intrinsics.checkNotNullParameter(alarmProfile, "$alarmProfile");
                // Only when the clicked row is not already selected, the old row is redrawn, then
                // the new position is stored and redrawn, so both rows rebind with the new
                // selectedPosition. Clicking the selected row skips this but still reports the
                // profile.
                if (profilesAdapter.selectedPosition != holder.getAdapterPosition()) {
                    profilesAdapter.notifyItemChanged(profilesAdapter.selectedPosition);
                    profilesAdapter.selectedPosition = holder.getAdapterPosition();
                    profilesAdapter.notifyItemChanged(profilesAdapter.selectedPosition);
                }
                profilesAdapter.onProfileClick.invoke(alarmProfile);
        }

    }
}
