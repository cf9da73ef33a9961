/*
 * Adapts an l_2 callback to the androidx Observer interface, so that onChanged hands each new
 * value straight to the callback's H method. The classId chosen at construction selects a switch
 * case, and every case, including the default, ends with the same i_2.f call followed by H. Some
 * cases first read a static field of a screen class, which makes the JVM initialize that class on
 * first access.
 */
package app.offset.laser;

import androidx.lifecycle.Observer;

import com.belredor.eostoolspro.ui.offset.method.rri.RRILaserOffsetStep5Fragment;
import com.belredor.eostoolspro.ui.offset.method.standard.StandardLaserOffsetStepTwoFragment;
import com.belredor.eostoolspro.ui.offset.settings.LaserBelviNoFragment;
import com.belredor.eostoolspro.ui.profile.BaseProfileFragment;
import com.belredor.eostoolspro.ui.profile.BaseProfileFragmentNew;
import com.belredor.eostoolspro.ui.settings.SettingHomeFragment;
import com.belredor.eostoolspro.ui.settings.SettingsFragment;

import app.gnss.view.LocationViewBinder;

import ui.profile.manage.ManageProfilesDialog;

import pb.l_2;

import qb.i_2;

import profile.select.SelectProfileDialog;
import profile.select.SelectProfileDialogNew;

import java.text.SimpleDateFormat;

public final class CallbackObserver implements Observer {
    // Identifies the call site that created this observer; every case forwards the value to the callback.
    public final int classId;
    /**
     * Final and set once, so every value this observer receives goes to this one callback.
     */
    public final l_2 callback;

    /**
     * Stores both arguments without checking them; the id is only matched when a value arrives in
     * onChanged.
     */
    public CallbackObserver(int i, l_2 valueCallback) {
        this.classId = i;
        this.callback = valueCallback;
    }

    /**
     * The value is forwarded as it is, with no cast or null check on it, so the callback receives
     * whatever the observed source emitted.
     */
    @Override
    public final void onChanged(Object obj) {
        // Ids 0 to 28 have explicit cases; any other int, for example 29 or -1, falls to the
        // default branch, which behaves like cases 26 to 28.
        switch (this.classId) {
            case 0:
                l_2 valueCallback = this.callback;
                // In every case i_2.f runs before H, so if it throws, the callback is never
                // invoked for that value.
                i_2.f("$tmp0", valueCallback);
                // Each case returns right after forwarding, so no value reaches the callback twice
                // through fall-through.
                valueCallback.H(obj);
                return;
            case 1:
                l_2 valueCallback2 = this.callback;
                i_2.f("$tmp0", valueCallback2);
                valueCallback2.H(obj);
                return;
            case 2:
                l_2 valueCallback3 = this.callback;
                // Reading a static field triggers the owning class's static initialization the
                // first time any code touches it. Cases 2, 6, 8, 9, every case from 11 on, and the
                // default do this before forwarding; cases 0, 1, 3, 4, 5, 7 and 10 do not.
                SimpleDateFormat simpleDateFormat = LocationViewBinder.dateFormat;
                i_2.f("$tmp0", valueCallback3);
                valueCallback3.H(obj);
                return;
            case 3:
                l_2 valueCallback4 = this.callback;
                i_2.f("$tmp0", valueCallback4);
                valueCallback4.H(obj);
                return;
            case 4:
                l_2 valueCallback5 = this.callback;
                i_2.f("$tmp0", valueCallback5);
                valueCallback5.H(obj);
                return;
            case 5:
                l_2 valueCallback6 = this.callback;
                i_2.f("$tmp0", valueCallback6);
                valueCallback6.H(obj);
                return;
            case 6:
                l_2 valueCallback7 = this.callback;
                int i2 = RRILaserOffsetStep5Fragment.classInitTrigger;
                i_2.f("$tmp0", valueCallback7);
                valueCallback7.H(obj);
                return;
            case 7:
                l_2 valueCallback8 = this.callback;
                i_2.f("$tmp0", valueCallback8);
                valueCallback8.H(obj);
                return;
            case 8:
                l_2 valueCallback9 = this.callback;
                int i3 = StandardLaserOffsetStepTwoFragment.classInitTrigger;
                i_2.f("$tmp0", valueCallback9);
                valueCallback9.H(obj);
                return;
            case 9:
                l_2 valueCallback10 = this.callback;
                int i4 = LaserBelviNoFragment.classInitTrigger;
                i_2.f("$tmp0", valueCallback10);
                valueCallback10.H(obj);
                return;
            case 10:
                l_2 valueCallback11 = this.callback;
                i_2.f("$tmp0", valueCallback11);
                valueCallback11.H(obj);
                return;
            case 11:
                l_2 valueCallback12 = this.callback;
                int i5 = BaseProfileFragment.classInitTrigger;
                i_2.f("$tmp0", valueCallback12);
                valueCallback12.H(obj);
                return;
            case 12:
                l_2 valueCallback13 = this.callback;
                int i6 = BaseProfileFragment.classInitTrigger;
                i_2.f("$tmp0", valueCallback13);
                valueCallback13.H(obj);
                return;
            case 13:
                l_2 valueCallback14 = this.callback;
                int i7 = BaseProfileFragmentNew.classInitTrigger;
                i_2.f("$tmp0", valueCallback14);
                valueCallback14.H(obj);
                return;
            case 14:
                l_2 valueCallback15 = this.callback;
                int i8 = BaseProfileFragmentNew.classInitTrigger;
                i_2.f("$tmp0", valueCallback15);
                valueCallback15.H(obj);
                return;
            case 15:
                l_2 valueCallback16 = this.callback;
                int i9 = ManageProfilesDialog.classInitTrigger;
                i_2.f("$tmp0", valueCallback16);
                valueCallback16.H(obj);
                return;
            case 16:
                l_2 valueCallback17 = this.callback;
                int i10 = ManageProfilesDialog.classInitTrigger;
                i_2.f("$tmp0", valueCallback17);
                valueCallback17.H(obj);
                return;
            case 17:
                l_2 valueCallback18 = this.callback;
                int i11 = SelectProfileDialog.classInitTrigger;
                i_2.f("$tmp0", valueCallback18);
                valueCallback18.H(obj);
                return;
            case 18:
                l_2 valueCallback19 = this.callback;
                int i12 = SelectProfileDialogNew.classInitTrigger;
                i_2.f("$tmp0", valueCallback19);
                valueCallback19.H(obj);
                return;
            case 19:
                l_2 valueCallback20 = this.callback;
                int i13 = SettingHomeFragment.classInitTrigger;
                i_2.f("$tmp0", valueCallback20);
                valueCallback20.H(obj);
                return;
            case 20:
                l_2 valueCallback21 = this.callback;
                int i14 = SettingHomeFragment.classInitTrigger;
                i_2.f("$tmp0", valueCallback21);
                valueCallback21.H(obj);
                return;
            case 21:
                l_2 valueCallback22 = this.callback;
                int i15 = SettingHomeFragment.classInitTrigger;
                i_2.f("$tmp0", valueCallback22);
                valueCallback22.H(obj);
                return;
            case 22:
                l_2 valueCallback23 = this.callback;
                int i16 = SettingHomeFragment.classInitTrigger;
                i_2.f("$tmp0", valueCallback23);
                valueCallback23.H(obj);
                return;
            case 23:
                l_2 valueCallback24 = this.callback;
                int i17 = SettingHomeFragment.classInitTrigger;
                i_2.f("$tmp0", valueCallback24);
                valueCallback24.H(obj);
                return;
            case 24:
                l_2 valueCallback25 = this.callback;
                int i18 = SettingHomeFragment.classInitTrigger;
                i_2.f("$tmp0", valueCallback25);
                valueCallback25.H(obj);
                return;
            case 25:
                l_2 valueCallback26 = this.callback;
                int i19 = SettingHomeFragment.classInitTrigger;
                i_2.f("$tmp0", valueCallback26);
                valueCallback26.H(obj);
                return;
            case 26:
                l_2 valueCallback27 = this.callback;
                int i20 = SettingsFragment.classInitTrigger;
                i_2.f("$tmp0", valueCallback27);
                valueCallback27.H(obj);
                return;
            case 27:
                l_2 valueCallback28 = this.callback;
                int i21 = SettingsFragment.classInitTrigger;
                i_2.f("$tmp0", valueCallback28);
                valueCallback28.H(obj);
                return;
            case 28:
                l_2 valueCallback29 = this.callback;
                int i22 = SettingsFragment.classInitTrigger;
                i_2.f("$tmp0", valueCallback29);
                valueCallback29.H(obj);
                return;
            // This branch covers every id outside 0 to 28, including negative ones.
            default:
                l_2 valueCallback30 = this.callback;
                int i23 = SettingsFragment.classInitTrigger;
                i_2.f("$tmp0", valueCallback30);
                valueCallback30.H(obj);
                return;
        }
    }
}
