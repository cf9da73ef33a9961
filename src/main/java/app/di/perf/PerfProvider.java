/*
 * Returns one of three objects, chosen by the classId fixed at construction. Id 0 returns the
 * object from fa.a_2.e() and id 1 returns the GaugeManager singleton; neither reads the module.
 * Any other id returns the module's transportFactoryProvider wrapper. Every result goes through
 * j_2.h before it is returned.
 */
package app.di.perf;

import com.google.android.datatransport.TransportFactory;
import com.google.firebase.perf.session.gauges.GaugeManager;

import app.helpers.j_2;

public final class PerfProvider implements db.a_2 {
    public final int classId;
    public final PerfDependencies module;

    public PerfProvider(PerfDependencies perfDependencies, int i) {
        this.classId = i;
        this.module = perfDependencies;
    }

    @Override
    public final Object get() {
        x9.b_2<TransportFactory> dependencyProvider;
        int i = this.classId;
        PerfDependencies perfDependencies = this.module;
        // Example: an id of 2, or any value other than 0 and 1, reaches the default branch and
        // yields transportFactoryProvider.
        switch (i) {
            case 0:
                perfDependencies.getClass();
                fa.a_2 perfInstance = fa.a_2.e();
                j_2.h(perfInstance);
                return perfInstance;
            case 1:
                perfDependencies.getClass();
                GaugeManager gaugeManager = GaugeManager.getInstance();
                j_2.h(gaugeManager);
                return gaugeManager;
            default:
                // The x9.b_2 wrapper itself is returned, not a TransportFactory taken from it.
                dependencyProvider = perfDependencies.transportFactoryProvider;
                j_2.h(dependencyProvider);
                return dependencyProvider;
        }
    }
}
