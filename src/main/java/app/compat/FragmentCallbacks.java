/*
 * Interface declaring two void callbacks, one for attach and one for detach, each receiving a c0_2
 * argument.
 */
package app.compat;

import androidx.fragment.app.c0_2;

public interface FragmentCallbacks {
    void onFragmentAttached(c0_2 fragment);

    void onFragmentDetached(c0_2 fragment);
}
