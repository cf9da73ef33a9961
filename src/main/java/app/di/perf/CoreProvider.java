/*
 * Returns one of two objects held by the shared PerfDependencies module, chosen by classId: id 0
 * returns coreModule, and any other id returns the transportProvider wrapper. Each result goes
 * through j_2.h before it is returned.
 */
package app.di.perf;

import app.helpers.j_2;

import ra.l_2;

public final class CoreProvider implements db.a_2 {
    public final int classId;
    public final PerfDependencies module;

    public CoreProvider(PerfDependencies perfDependencies, int i) {
        this.classId = i;
        this.module = perfDependencies;
    }

    @Override
    public final Object get() {
        x9.b_2<l_2> dependencyProvider;
        int i = this.classId;
        PerfDependencies perfDependencies = this.module;
        switch (i) {
            case 0:
                w8.c_2 serviceLocator = perfDependencies.coreModule;
                j_2.h(serviceLocator);
                return serviceLocator;
            default:
                // The wrapper object itself is returned, not a value obtained from it, so callers
                // get the same x9.b_2 instance the module was built with.
                dependencyProvider = perfDependencies.transportProvider;
                j_2.h(dependencyProvider);
                return dependencyProvider;
        }
    }
}
