/*
 * Wraps a zzee instance so it can be used wherever a zzhx is expected. Each overridden method
 * passes its arguments unchanged to a single service method and returns that method's result. The
 * adapter keeps no state and adds no logic, so results, nulls and threading are all decided by the
 * wrapped service.
 */
package app.analytics;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzee;
import com.google.android.gms.measurement.internal.zzhx;

import java.util.List;
import java.util.Map;

public final class AnalyticsServiceAdapter implements zzhx {
    /**
     * Set once by the constructor; it is public, so callers can also reach the service directly
     * and skip the adapter.
     */
    public final zzee service;

    /**
     * There is no null check here; a null service fails with a NullPointerException only when a
     * forwarding method is first called.
     */
    public AnalyticsServiceAdapter(zzee service) {
        this.service = service;
    }

    @Override
    public final void a(String eventName) {
        service.m(eventName);
    }

    @Override
    public final void b(String origin, String name, Bundle bundle) {
        service.j(origin, name, bundle);
    }

    @Override
    public final List<Bundle> c(String origin, String name) {
        return service.k(origin, name);
    }

    @Override
    public final void d(Bundle conditionalUserProperty) {
        service.i(conditionalUserProperty);
    }

    @Override
    public final int e(String eventName) {
        return service.c(eventName);
    }

    @Override
    public final Map<String, Object> f(String origin, String name, boolean includeInternal) {
        return service.b(origin, name, includeInternal);
    }

    @Override
    public final String g() {
        return service.p();
    }

    @Override
    public final void h(String origin, String event, Bundle params) {
        service.h(origin, event, params);
    }

    /**
     * The letters on the two sides do not line up (i() calls a(), a() calls m()), so check each
     * pairing before changing one.
     */
    @Override
    public final String i() {
        return service.a();
    }

    @Override
    public final void j(String eventName) {
        service.n(eventName);
    }

    @Override
    public final String m() {
        return service.r();
    }

    @Override
    public final String p() {
        return service.o();
    }

    @Override
    public final long s() {
        return service.q();
    }
}
