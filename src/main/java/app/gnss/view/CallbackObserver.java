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

import pb.l_2;

import qb.Intrinsics;

import ui.profile.manage.ManageProfilesDialog;

/**
 * LiveData observer that passes each emitted value to one callback, null included, because
 * onChanged never inspects it. Every branch forwards the same way, so the variant never changes
 * what reaches the callback. Branches differ only in which static field they read first.
 */
public final class CallbackObserver implements Observer {
    // Identifies the call site; every variant forwards the value to the callback.
    public final int variant;
    /**
     * Set once in the constructor and never replaced, so every emission for the observer's
     * lifetime goes to the same callback.
     */
    public final l_2 callback;

    /**
     * The variant is not range-checked. Any int is accepted, and values outside 0 to 28 behave
     * like the default case.
     */
    public CallbackObserver(int i, l_2 valueCallback) {
        this.variant = i;
        this.callback = valueCallback;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // Values 0 to 28 each have a case. Anything else, negatives included, lands in default,
        // which forwards exactly like the others. Merging or dropping cases therefore changes
        // nothing the callback sees, only which static reads happen.
        switch (this.variant) {
            case 0:
                l_2 valueCallback = this.callback;
                Intrinsics.f("$tmp0", valueCallback);
                // LiveData calls observers on the main thread, so the callback runs there,
                // synchronously with the emission.
                valueCallback.H(obj);
                return;
            case 1:
                l_2 valueCallback2 = this.callback;
                Intrinsics.f("$tmp0", valueCallback2);
                valueCallback2.H(obj);
                return;
            case 2:
                l_2 valueCallback3 = this.callback;
                // timeFormat is a SimpleDateFormat, not a compile-time constant. Reading it makes
                // sure LocationViewBinder is initialized before the value is forwarded.
                SimpleDateFormat simpleDateFormat = LocationViewBinder.timeFormat;
                Intrinsics.f("$tmp0", valueCallback3);
                valueCallback3.H(obj);
                return;
            case 3:
                l_2 valueCallback4 = this.callback;
                // Same read as case 2, with the same initialization effect on LocationViewBinder.
                SimpleDateFormat simpleDateFormat2 = LocationViewBinder.timeFormat;
                Intrinsics.f("$tmp0", valueCallback4);
                valueCallback4.H(obj);
                return;
            case 4:
                l_2 valueCallback5 = this.callback;
                // Same read as cases 2 and 3; the forwarded value does not depend on it.
                SimpleDateFormat simpleDateFormat3 = LocationViewBinder.timeFormat;
                Intrinsics.f("$tmp0", valueCallback5);
                valueCallback5.H(obj);
                return;
            case 5:
                l_2 valueCallback6 = this.callback;
                Intrinsics.f("$tmp0", valueCallback6);
                valueCallback6.H(obj);
                return;
            case 6:
                l_2 valueCallback7 = this.callback;
                Intrinsics.f("$tmp0", valueCallback7);
                valueCallback7.H(obj);
                return;
            case 7:
                l_2 valueCallback8 = this.callback;
                Intrinsics.f("$tmp0", valueCallback8);
                valueCallback8.H(obj);
                return;
            case 8:
                l_2 valueCallback9 = this.callback;
                Intrinsics.f("$tmp0", valueCallback9);
                valueCallback9.H(obj);
                return;
            case 9:
                l_2 valueCallback10 = this.callback;
                Intrinsics.f("$tmp0", valueCallback10);
                valueCallback10.H(obj);
                return;
            case 10:
                l_2 valueCallback11 = this.callback;
                int i = RBLaserOffsetStep4Fragment.STATE_IDLE;
                Intrinsics.f("$tmp0", valueCallback11);
                valueCallback11.H(obj);
                return;
            case 11:
                l_2 valueCallback12 = this.callback;
                Intrinsics.f("$tmp0", valueCallback12);
                valueCallback12.H(obj);
                return;
            case 12:
                l_2 valueCallback13 = this.callback;
                int i2 = RRILaserOffsetStep5Fragment.DEFAULT_INDEX;
                Intrinsics.f("$tmp0", valueCallback13);
                valueCallback13.H(obj);
                return;
            case 13:
                l_2 valueCallback14 = this.callback;
                int i3 = RRILaserOffsetStep5Fragment.DEFAULT_INDEX;
                Intrinsics.f("$tmp0", valueCallback14);
                valueCallback14.H(obj);
                return;
            case 14:
                l_2 valueCallback15 = this.callback;
                int i4 = LaserOffsetSelectMeasurementFragment.defaultIndex;
                Intrinsics.f("$tmp0", valueCallback15);
                valueCallback15.H(obj);
                return;
            case 15:
                l_2 valueCallback16 = this.callback;
                int i16 = StandardLaserOffsetStepTwoFragment.DEFAULT_INDEX;
                Intrinsics.f("$tmp0", valueCallback16);
                valueCallback16.H(obj);
                return;
            case 16:
                l_2 valueCallback17 = this.callback;
                int i5 = LaserBelviNoFragment.UNSET_INDEX;
                Intrinsics.f("$tmp0", valueCallback17);
                valueCallback17.H(obj);
                return;
            case 17:
                l_2 valueCallback18 = this.callback;
                int i6 = LaserBelviNoFragment.UNSET_INDEX;
                Intrinsics.f("$tmp0", valueCallback18);
                valueCallback18.H(obj);
                return;
            case 18:
                l_2 valueCallback19 = this.callback;
                Intrinsics.f("$tmp0", valueCallback19);
                valueCallback19.H(obj);
                return;
            case 19:
                l_2 valueCallback20 = this.callback;
                Intrinsics.f("$tmp0", valueCallback20);
                valueCallback20.H(obj);
                return;
            case 20:
                l_2 valueCallback21 = this.callback;
                int i7 = BaseProfileFragment.DEFAULT_STATE;
                Intrinsics.f("$tmp0", valueCallback21);
                valueCallback21.H(obj);
                return;
            case 21:
                l_2 valueCallback22 = this.callback;
                int i8 = BaseProfileFragment.DEFAULT_STATE;
                Intrinsics.f("$tmp0", valueCallback22);
                valueCallback22.H(obj);
                return;
            case 22:
                l_2 valueCallback23 = this.callback;
                int i9 = BaseProfileFragmentNew.DEFAULT_STATE;
                Intrinsics.f("$tmp0", valueCallback23);
                valueCallback23.H(obj);
                return;
            case 23:
                l_2 valueCallback24 = this.callback;
                Intrinsics.f("$tmp0", valueCallback24);
                valueCallback24.H(obj);
                return;
            case 24:
                l_2 valueCallback25 = this.callback;
                int i10 = ManageProfilesDialog.EMPTY_INDEX;
                Intrinsics.f("$tmp0", valueCallback25);
                valueCallback25.H(obj);
                return;
            case 25:
                l_2 valueCallback26 = this.callback;
                int i11 = ManageProfilesDialog.EMPTY_INDEX;
                Intrinsics.f("$tmp0", valueCallback26);
                valueCallback26.H(obj);
                return;
            case 26:
                l_2 valueCallback27 = this.callback;
                int i12 = SettingHomeFragment.DEFAULT_POSITION;
                Intrinsics.f("$tmp0", valueCallback27);
                valueCallback27.H(obj);
                return;
            case 27:
                l_2 valueCallback28 = this.callback;
                int i13 = SettingHomeFragment.DEFAULT_POSITION;
                Intrinsics.f("$tmp0", valueCallback28);
                valueCallback28.H(obj);
                return;
            case 28:
                l_2 valueCallback29 = this.callback;
                int i14 = SettingHomeFragment.DEFAULT_POSITION;
                Intrinsics.f("$tmp0", valueCallback29);
                valueCallback29.H(obj);
                return;
            // Values 29 and above and all negatives come here. The read of DEFAULT_POSITION
            // matches cases 26 to 28.
            default:
                l_2 valueCallback30 = this.callback;
                int i15 = SettingHomeFragment.DEFAULT_POSITION;
                Intrinsics.f("$tmp0", valueCallback30);
                valueCallback30.H(obj);
                return;
        }
    }
}
