/*
 * Adapts a Kotlin Function1 to an androidx LiveData Observer, so each value the LiveData emits
 * goes straight to the stored callback. The int given to the constructor picks a switch branch.
 * Every branch, including the default, does the same three steps: read the callback, check that it
 * is not null, and invoke it with the value. Some branches also read a static field of another
 * class into a local first. Nothing is written back, so the instance holds no state beyond its two
 * final fields.
 */
package app.gnss.view;

import androidx.lifecycle.Observer;

import com.belredor.eostoolspro.ui.offset.method.rb.RBLaserOffsetStep4Fragment;
import com.belredor.eostoolspro.ui.offset.method.rri.RRILaserOffsetStep5Fragment;
import com.belredor.eostoolspro.ui.offset.method.select.LaserOffsetSelectMeasurementFragment;
import com.belredor.eostoolspro.ui.offset.method.standard.StandardLaserOffsetStepTwoFragment;
import com.belredor.eostoolspro.ui.offset.settings.LaserBelviNoFragment;
import com.belredor.eostoolspro.ui.profile.BaseProfileFragment;
import com.belredor.eostoolspro.ui.profile.BaseProfileFragmentNew;
import com.belredor.eostoolspro.ui.settings.SettingHomeFragment;

import java.text.SimpleDateFormat;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import ui.profile.manage.ManageProfilesDialog;

public final class CallbackObserver implements Observer {
    // Identifies the call site; every variant forwards the value to the callback.
    public final int variant;
    /**
     * Receives each value exactly as LiveData delivers it, with no cast and no null filtering, so
     * a null value reaches the callback as null and any type check is left to the callback.
     */
    public final Function1 callback;

    /**
     * Stores both arguments without checks; a null callback is accepted here and only fails later,
     * at the first onChanged.
     */
    public CallbackObserver(int i, Function1 valueCallback) {
        this.variant = i;
        this.callback = valueCallback;
    }

    /**
     * LiveData calls this on the main thread, so the callback also runs there and any slow work
     * inside it blocks the UI.
     */
    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // Variants outside 0 to 28 fall to the default branch, which behaves exactly like the
        // numbered ones, so any int gives the same forwarding.
        switch (this.variant) {
            case 0:
                Function1 valueCallback = this.callback;
                // The check throws before invoke if the callback is null, naming $tmp0 in its
                // message; the check repeats on every change because the constructor never
                // validates.
                Intrinsics.checkNotNullParameter(valueCallback, "$tmp0");
                // The result of invoke is discarded, because Observer.onChanged returns nothing.
                valueCallback.invoke(obj);
                return;
            case 1:
                Function1 valueCallback2 = this.callback;
                Intrinsics.checkNotNullParameter(valueCallback2, "$tmp0");
                valueCallback2.invoke(obj);
                return;
            case 2:
                Function1 valueCallback3 = this.callback;
                // timeFormat is a SimpleDateFormat, not a compile-time constant, so reading it
                // initializes LocationViewBinder on first use if that has not happened yet; the
                // local is not read again.
                SimpleDateFormat simpleDateFormat = LocationViewBinder.timeFormat;
                Intrinsics.checkNotNullParameter(valueCallback3, "$tmp0");
                valueCallback3.invoke(obj);
                return;
            case 3:
                Function1 valueCallback4 = this.callback;
                // Same read as variant 2; variants 2, 3 and 4 are identical.
                SimpleDateFormat simpleDateFormat2 = LocationViewBinder.timeFormat;
                Intrinsics.checkNotNullParameter(valueCallback4, "$tmp0");
                valueCallback4.invoke(obj);
                return;
            case 4:
                Function1 valueCallback5 = this.callback;
                SimpleDateFormat simpleDateFormat3 = LocationViewBinder.timeFormat;
                Intrinsics.checkNotNullParameter(valueCallback5, "$tmp0");
                valueCallback5.invoke(obj);
                return;
            case 5:
                Function1 valueCallback6 = this.callback;
                Intrinsics.checkNotNullParameter(valueCallback6, "$tmp0");
                valueCallback6.invoke(obj);
                return;
            case 6:
                Function1 valueCallback7 = this.callback;
                Intrinsics.checkNotNullParameter(valueCallback7, "$tmp0");
                valueCallback7.invoke(obj);
                return;
            case 7:
                Function1 valueCallback8 = this.callback;
                Intrinsics.checkNotNullParameter(valueCallback8, "$tmp0");
                valueCallback8.invoke(obj);
                return;
            case 8:
                Function1 valueCallback9 = this.callback;
                Intrinsics.checkNotNullParameter(valueCallback9, "$tmp0");
                valueCallback9.invoke(obj);
                return;
            case 9:
                Function1 valueCallback10 = this.callback;
                Intrinsics.checkNotNullParameter(valueCallback10, "$tmp0");
                valueCallback10.invoke(obj);
                return;
            case 10:
                Function1 valueCallback11 = this.callback;
                // The value read into i plays no part in what the callback receives; the branch
                // result depends only on the callback and obj.
                int i = RBLaserOffsetStep4Fragment.STATE_IDLE;
                Intrinsics.checkNotNullParameter(valueCallback11, "$tmp0");
                valueCallback11.invoke(obj);
                return;
            case 11:
                Function1 valueCallback12 = this.callback;
                Intrinsics.checkNotNullParameter(valueCallback12, "$tmp0");
                valueCallback12.invoke(obj);
                return;
            // Variants 12 and 13 read the same field and are otherwise identical, as are 16 and
            // 17, 20 and 21, and 24 and 25, while 26 to 28 match the default.
            case 12:
                Function1 valueCallback13 = this.callback;
                int i2 = RRILaserOffsetStep5Fragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(valueCallback13, "$tmp0");
                valueCallback13.invoke(obj);
                return;
            case 13:
                Function1 valueCallback14 = this.callback;
                int i3 = RRILaserOffsetStep5Fragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(valueCallback14, "$tmp0");
                valueCallback14.invoke(obj);
                return;
            case 14:
                Function1 valueCallback15 = this.callback;
                // Reads defaultIndex from LaserOffsetSelectMeasurementFragment; as in every
                // branch, the forwarded value is obj itself.
                int i4 = LaserOffsetSelectMeasurementFragment.defaultIndex;
                Intrinsics.checkNotNullParameter(valueCallback15, "$tmp0");
                valueCallback15.invoke(obj);
                return;
            case 15:
                Function1 valueCallback16 = this.callback;
                int i16 = StandardLaserOffsetStepTwoFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(valueCallback16, "$tmp0");
                valueCallback16.invoke(obj);
                return;
            case 16:
                Function1 valueCallback17 = this.callback;
                int i5 = LaserBelviNoFragment.UNSET_INDEX;
                Intrinsics.checkNotNullParameter(valueCallback17, "$tmp0");
                valueCallback17.invoke(obj);
                return;
            case 17:
                Function1 valueCallback18 = this.callback;
                int i6 = LaserBelviNoFragment.UNSET_INDEX;
                Intrinsics.checkNotNullParameter(valueCallback18, "$tmp0");
                valueCallback18.invoke(obj);
                return;
            case 18:
                Function1 valueCallback19 = this.callback;
                Intrinsics.checkNotNullParameter(valueCallback19, "$tmp0");
                valueCallback19.invoke(obj);
                return;
            case 19:
                Function1 valueCallback20 = this.callback;
                Intrinsics.checkNotNullParameter(valueCallback20, "$tmp0");
                valueCallback20.invoke(obj);
                return;
            case 20:
                Function1 valueCallback21 = this.callback;
                // Variants 20 and 21 read BaseProfileFragment, while variant 22 reads the field of
                // the same name on BaseProfileFragmentNew.
                int i7 = BaseProfileFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(valueCallback21, "$tmp0");
                valueCallback21.invoke(obj);
                return;
            case 21:
                Function1 valueCallback22 = this.callback;
                int i8 = BaseProfileFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(valueCallback22, "$tmp0");
                valueCallback22.invoke(obj);
                return;
            case 22:
                Function1 valueCallback23 = this.callback;
                int i9 = BaseProfileFragmentNew.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(valueCallback23, "$tmp0");
                valueCallback23.invoke(obj);
                return;
            case 23:
                Function1 valueCallback24 = this.callback;
                Intrinsics.checkNotNullParameter(valueCallback24, "$tmp0");
                valueCallback24.invoke(obj);
                return;
            case 24:
                Function1 valueCallback25 = this.callback;
                int i10 = ManageProfilesDialog.EMPTY_INDEX;
                Intrinsics.checkNotNullParameter(valueCallback25, "$tmp0");
                valueCallback25.invoke(obj);
                return;
            case 25:
                Function1 valueCallback26 = this.callback;
                int i11 = ManageProfilesDialog.EMPTY_INDEX;
                Intrinsics.checkNotNullParameter(valueCallback26, "$tmp0");
                valueCallback26.invoke(obj);
                return;
            case 26:
                Function1 valueCallback27 = this.callback;
                int i12 = SettingHomeFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(valueCallback27, "$tmp0");
                valueCallback27.invoke(obj);
                return;
            case 27:
                Function1 valueCallback28 = this.callback;
                int i13 = SettingHomeFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(valueCallback28, "$tmp0");
                valueCallback28.invoke(obj);
                return;
            case 28:
                Function1 valueCallback29 = this.callback;
                int i14 = SettingHomeFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(valueCallback29, "$tmp0");
                valueCallback29.invoke(obj);
                return;
            // Catches every variant above 28 and every negative one, and still forwards to the
            // callback.
            default:
                Function1 valueCallback30 = this.callback;
                int i15 = SettingHomeFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(valueCallback30, "$tmp0");
                valueCallback30.invoke(obj);
                return;
        }
    }
}
