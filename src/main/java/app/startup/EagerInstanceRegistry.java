/*
 * Holds three untyped references whose meaning depends on which constructor was used. With a
 * Scope, they hold the scope, a concurrent instance map and a set of eager instance factories.
 * createEagerInstances then creates each queued factory once against the root scope and empties
 * the set. With a ViewPager2, the same fields hold the pager, its controller and its RecyclerView.
 */
package app.startup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.logging.LogLevel;

import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import di.Scope;
import instance.InstanceContext;
import instance.InstanceFactory;
import qb.Intrinsics;

public final class EagerInstanceRegistry {
    /**
     * Declared as Object so both constructors can share these fields; the names fit only the Scope
     * use.
     */
    public final Object scope;
    public final Object instances;
    public final Object eagerDefinitions;

    public EagerInstanceRegistry(Scope scope) {
        Intrinsics.checkNotNullParameter(scope, "_koin");
        this.scope = scope;
        this.instances = new ConcurrentHashMap<>();
        this.eagerDefinitions = new HashSet<>();
    }

    /**
     * Only valid on an instance built with the Scope constructor; the casts throw
     * ClassCastException otherwise.
     */
    public void createEagerInstances() {
        // With nothing queued, it clears the already empty set and returns without logging.
        if (!(!((HashSet) this.eagerDefinitions).isEmpty())) {
            ((HashSet) this.eagerDefinitions).clear();
            return;
        }
        if (((Scope) this.scope).logger.isAt(LogLevel.DEBUG)) {
            ((Scope) this.scope).logger.debug("Creating eager instances ...");
        }
        Scope scope = (Scope) this.scope;
        // Every factory gets the same context: the root scope and null parameters.
        InstanceContext context = new InstanceContext(scope, scope.scopeRegistry.rootScope, null);
        // HashSet iteration order is unspecified, so eager instances must not depend on being
        // created in any particular order.
        Iterator iterator = ((HashSet) this.eagerDefinitions).iterator();
        while (iterator.hasNext()) {
            ((InstanceFactory) iterator.next()).create(context);
        }

        ((HashSet) this.eagerDefinitions).clear();
    }

    // The same holder is also used for a ViewPager2, its controller and its RecyclerView.
    public EagerInstanceRegistry(ViewPager2 viewPager, androidx.viewpager2.widget.c_2 controller, RecyclerView recyclerView) {
        this.scope = viewPager;
        this.instances = controller;
        this.eagerDefinitions = recyclerView;
    }
}
