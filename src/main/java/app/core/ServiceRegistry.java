package app.core;

import app.services.ServiceHolder;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.inject.Provider;

import app.compose.locals.DefaultValueKey;
import app.compose.locals.LazyValueKey;

import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Set;

public abstract class ServiceRegistry implements ComponentContainer {
    public static ServiceHolder holder;

    /**
     * Rejects classes that reflection cannot instantiate. The interface test must come first,
     * because interfaces also carry the abstract modifier; with the checks swapped, an interface
     * would be reported as an abstract class.
     */
    public static void checkInstantiable(Class<?> targetClass) {
        int modifiers = targetClass.getModifiers();
        if (Modifier.isInterface(modifiers)) {
            throw new UnsupportedOperationException("Interface can't be instantiated! Interface name: " + targetClass.getName());
        } else if (Modifier.isAbstract(modifiers)) {
            throw new UnsupportedOperationException("Abstract class can't be instantiated! Class name: " + targetClass.getName());
        }
    }

    /**
     * Every caller gets the same preferences file, which is private to this app.
     */
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("EOSTools", Context.MODE_PRIVATE);
    }

    public ServiceRegistry(Context context) {
    }
    public ServiceRegistry() {
    }

    public abstract List filter(String tag, List list);

    public abstract boolean accept(DefaultValueKey defaultValueKey);

    public abstract Object convert(LazyValueKey lazyValueKey);

    public abstract boolean isReady();
    public abstract void writeBytes(byte[] whatToPrint, int length, int type);
    public abstract View findViewById(int id);
    public abstract Object createInstance(Class targetClass);


    public String getName() {
        return null;
    }

    public String getLabel() {
        return null;
    }

    public String getDescription() { return null; }

    /**
     * Returns null when no provider is registered for the class, instead of throwing.
     */
    @Override
    public Object get(Class cls) {
        Provider provider = getProvider(cls);
        if (provider == null) {
            return null;
        }
        return provider.get();
    }

    @Override
    public Set setOf(Class cls) {
        return (Set) setOfProvider(cls).get();
    }
}
