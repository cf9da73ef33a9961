/*
 * Static helpers here check that a class can be instantiated and open the app's private
 * preferences file. The instance accessors for name, label and description all return null, and
 * both constructors do nothing.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Modifier;

public abstract class ServiceRegistry {

    /**
     * Interfaces also carry the abstract modifier, so the interface test must run first for them
     * to get the interface message. A concrete class passes with no effect.
     */
    public static void checkInstantiable(Class<?> targetClass) {
        int modifiers = targetClass.getModifiers();
        if (Modifier.isInterface(modifiers)) {
            throw new UnsupportedOperationException("Interface can't be instantiated! Interface name: " + targetClass.getName());
        } else if (Modifier.isAbstract(modifiers)) {
            throw new UnsupportedOperationException("Abstract class can't be instantiated! Class name: " + targetClass.getName());
        }
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("EOSTools", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getAppPreferences(Context context) {
        return getPreferences(context);
    }

    public ServiceRegistry(Context context) {
    }
    public ServiceRegistry() {
    }

    public String getName() {
        return null;
    }

    public String getLabel() {
        return null;
    }

    public String getDescription() { return null; }
}
