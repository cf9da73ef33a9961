/*
 * Stores the given layout resource id in both z and A and fetches a LayoutInflater from the
 * context's system services.
 */
package w2;

import android.content.Context;
import android.view.LayoutInflater;

public abstract class c_2 extends a_2 {
    public int z;
    public LayoutInflater B;
    public int A;

    @Deprecated
    public c_2(Context context, int layout) {
        super(context);
        this.A = layout;
        this.z = layout;
        this.B = (LayoutInflater) context.getSystemService("layout_inflater");
    }
}
