/*
 * Hands out one of two configuration objects, chosen by the classId fixed at construction: id 0
 * returns the module's configHolder, and any other id returns the RemoteConfigManager singleton
 * without reading the module. Each result is passed to j_2.h before it is returned.
 */
package app.di.perf;

import com.google.firebase.perf.config.RemoteConfigManager;

import app.helpers.j_2;

import y9.e_2;

public final class ConfigProvider implements db.a_2 {
    /**
     * Fixed per instance, so the same provider always returns the same kind of object; only 0 is
     * special-cased, and every other value, such as 1 or -5, takes the default branch.
     */
    public final int classId;
    public final PerfDependencies module;

    public ConfigProvider(PerfDependencies perfDependencies, int i) {
        this.classId = i;
        this.module = perfDependencies;
    }

    @Override
    public final Object get() {
        int i = this.classId;
        PerfDependencies perfDependencies = this.module;
        switch (i) {
            case 0:
                e_2 configHolder = perfDependencies.configHolder;
                j_2.h(configHolder);
                return configHolder;
            default:
                perfDependencies.getClass();
                // Unlike case 0, this branch reads nothing from the module; it returns the
                // library's process-wide RemoteConfigManager instance.
                RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
                j_2.h(remoteConfigManager);
                return remoteConfigManager;
        }
    }
}
