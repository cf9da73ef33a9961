/*
 * Handles two clicks on the offset step screen, chosen by type: 0 navigates back, and any other
 * code posts a map point at the current location.
 */
package app.offset.laser2;

import android.view.View;

import app.helpers.AppUtils;
import kotlin.jvm.internal.Intrinsics;

import com.belredor.eostoolspro.ui.offset.method.rri.RRILaserOffsetStep5Fragment;
import com.belredor.model.offset.Coordinate;

public final class RRIStepClickListener implements View.OnClickListener {
    public final int type;
    /**
     * Fragment whose navigation and view model both branches use.
     */
    public final RRILaserOffsetStep5Fragment fragment;

    public RRIStepClickListener(RRILaserOffsetStep5Fragment rRILaserOffsetStep5Fragment, int type) {
        this.type = type;
        this.fragment = rRILaserOffsetStep5Fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                RRILaserOffsetStep5Fragment rRILaserOffsetStep5Fragment = this.fragment;
                int i = RRILaserOffsetStep5Fragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(rRILaserOffsetStep5Fragment, "this$0");
                AppUtils.navigateBack(rRILaserOffsetStep5Fragment);
                return;
            default:
                RRILaserOffsetStep5Fragment rRILaserOffsetStep5Fragment2 = this.fragment;
                int i2 = RRILaserOffsetStep5Fragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(rRILaserOffsetStep5Fragment2, "this$0");
                // Latitude, longitude and altitude are read from the location model in the view
                // model's data message cache at click time, so the point reflects what is cached
                // when the button is pressed.
                Coordinate coordinate = new Coordinate(rRILaserOffsetStep5Fragment2.getViewModel().getDataMessageCache().getModel().getLatitude(), rRILaserOffsetStep5Fragment2.getViewModel().getDataMessageCache().getModel().getLongitude(), rRILaserOffsetStep5Fragment2.getViewModel().getDataMessageCache().getModel().altitude.getAltitude());
                // The fragment does not change the map itself; the point is wrapped as a Point map
                // event and posted through the view model.
                rRILaserOffsetStep5Fragment2.getViewModel().postMapEvent(new LaserOffsetViewModel.MapEvent.Point(coordinate));
                return;
        }
    }
}
