/*
 * Interface declaring two void callbacks, one for resume and one for pause, each receiving a u_2
 * argument.
 */
package app.compat;

import androidx.fragment.app.u_2;

public interface FragmentStateListener {
   void onFragmentResumed(u_2 fragment);
   void onFragmentPaused(u_2 fragment);
}
