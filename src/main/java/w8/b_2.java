/*
 * Builds a new ca.a_2 on each get call from the stored context, the locator's c() result and the
 * v9.c_2 instance obtained through d_4.
 */
package w8;

import android.content.Context;

public final class b_2 implements x9.b_2 {
    public final Context b;
    public final c_2 a;

    public b_2(c_2 serviceLocator, Context context) {
        this.a = serviceLocator;
        this.b = context;
    }

    @Override
    public final Object get() {
        c_2 serviceLocator = this.a;
        Context context = this.b;
        return new ca.a_2(context, serviceLocator.c(), (v9.c_2) serviceLocator.d_4.a(v9.c_2.class));
    }
}
