/*
 * Holds the four objects that the ConfigProvider, CoreProvider and PerfProvider classes read in
 * their get() methods; all are final and set once at construction.
 */
package app.di.perf;

import com.google.android.datatransport.TransportFactory;

import ra.l_2;

import y9.e_2;

public final class PerfDependencies {
    public final w8.c_2 coreModule;
    public final e_2 configHolder;
    public final x9.b_2<TransportFactory> transportFactoryProvider;
    public final x9.b_2<l_2> transportProvider;

    /**
     * The parameter order differs from the field order: transportProvider comes third and
     * transportFactoryProvider fourth, so callers must pass them in this order.
     */
    public PerfDependencies(w8.c_2 coreModule, e_2 configHolder, x9.b_2<l_2> transportProvider, x9.b_2<TransportFactory> transportFactoryProvider) {
        this.coreModule = coreModule;
        this.configHolder = configHolder;
        this.transportProvider = transportProvider;
        this.transportFactoryProvider = transportFactoryProvider;
    }
}
