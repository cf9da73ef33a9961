/*
 * Declares an empty final class marked with KeepForSdk, holding no state.
 */
package w8;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public final class a_2 {
}
