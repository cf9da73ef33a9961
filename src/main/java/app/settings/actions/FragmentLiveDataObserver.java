/*
 * Adapts a LiveData Observer to an l_2 callback: each value delivered to onChanged is handed
 * straight to callback.H, and the instance holds no other state. The integer id is fixed at
 * construction and selects a switch branch. Every branch, including default, makes the same call
 * with the same argument, so observers built with different ids behave identically.
 */
package app.settings.actions;

import androidx.lifecycle.Observer;

import pb.l_2;

public final class FragmentLiveDataObserver implements Observer {
    /**
     * Branch selector chosen by the creator. Any int is accepted, and values outside 0 to 28 fall
     * into the default branch, which forwards the value just like the numbered ones.
     */
    public final int id;

    /**
     * Receiver for every observed value. It is final and assigned once, so an observer keeps
     * forwarding to the same callback for as long as it stays registered.
     */
    public final l_2 callback;

    /**
     * Stores both arguments without checking them, so a null callback would only surface when the
     * first value arrives and onChanged dereferences it.
     */
    public FragmentLiveDataObserver(int i, l_2 valueCallback) {
        this.id = i;
        this.callback = valueCallback;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // Worked case: an observer made with id 7 and one made with id 42 both reach a branch that
        // calls H(obj) once and returns, so the observable effect does not depend on id.
        switch (this.id) {
            case 0:
                l_2 valueCallback = this.callback;
                valueCallback.H(obj);
                return;
            case 1:
                l_2 valueCallback2 = this.callback;
                valueCallback2.H(obj);
                return;
            case 2:
                l_2 valueCallback3 = this.callback;
                valueCallback3.H(obj);
                return;
            case 3:
                l_2 valueCallback4 = this.callback;
                valueCallback4.H(obj);
                return;
            case 4:
                l_2 valueCallback5 = this.callback;
                valueCallback5.H(obj);
                return;
            case 5:
                l_2 valueCallback6 = this.callback;
                valueCallback6.H(obj);
                return;
            case 6:
                l_2 valueCallback7 = this.callback;
                valueCallback7.H(obj);
                return;
            case 7:
                l_2 valueCallback8 = this.callback;
                valueCallback8.H(obj);
                return;
            case 8:
                l_2 valueCallback9 = this.callback;
                valueCallback9.H(obj);
                return;
            case 9:
                l_2 valueCallback10 = this.callback;
                valueCallback10.H(obj);
                return;
            case 10:
                l_2 valueCallback11 = this.callback;
                valueCallback11.H(obj);
                return;
            case 11:
                l_2 valueCallback12 = this.callback;
                valueCallback12.H(obj);
                return;
            case 12:
                l_2 valueCallback13 = this.callback;
                valueCallback13.H(obj);
                return;
            case 13:
                l_2 valueCallback14 = this.callback;
                valueCallback14.H(obj);
                return;
            case 14:
                l_2 valueCallback15 = this.callback;
                valueCallback15.H(obj);
                return;
            case 15:
                l_2 valueCallback16 = this.callback;
                valueCallback16.H(obj);
                return;
            case 16:
                l_2 valueCallback17 = this.callback;
                valueCallback17.H(obj);
                return;
            case 17:
                l_2 valueCallback18 = this.callback;
                valueCallback18.H(obj);
                return;
            case 18:
                l_2 valueCallback19 = this.callback;
                valueCallback19.H(obj);
                return;
            case 19:
                l_2 valueCallback20 = this.callback;
                valueCallback20.H(obj);
                return;
            case 20:
                l_2 valueCallback21 = this.callback;
                valueCallback21.H(obj);
                return;
            case 21:
                l_2 valueCallback22 = this.callback;
                valueCallback22.H(obj);
                return;
            case 22:
                l_2 valueCallback23 = this.callback;
                valueCallback23.H(obj);
                return;
            case 23:
                l_2 valueCallback24 = this.callback;
                valueCallback24.H(obj);
                return;
            case 24:
                l_2 valueCallback25 = this.callback;
                valueCallback25.H(obj);
                return;
            case 25:
                l_2 valueCallback26 = this.callback;
                valueCallback26.H(obj);
                return;
            case 26:
                // Same call as the neighbouring branches, written without the local variable.
                this.callback.H(obj);
                return;
            case 27:
                l_2 valueCallback27 = this.callback;
                valueCallback27.H(obj);
                return;
            case 28:
                l_2 valueCallback28 = this.callback;
                valueCallback28.H(obj);
                return;
            // Catches every id not listed above, including negative values.
            default:
                l_2 valueCallback29 = this.callback;
                valueCallback29.H(obj);
                return;
        }
    }
}
