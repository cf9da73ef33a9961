/*
 * Captures a full generic Type at runtime, either from an anonymous subclass's type argument or
 * from an explicit Type. The Type is canonicalized, its raw class is derived, and its hash is
 * cached. Two tokens are equal when TypeUtils.typesEqual reports their types as equal.
 */
package app.typetoken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

import reflect.TypeUtils;

public class TypeToken<T> {
    public final Type type;
    public final Class<? super T> rawType;
    public final int cachedHash;
    public TypeToken() {
        final Type genericSuperclass = getClass().getGenericSuperclass();
        // A subclass that names no type argument has a plain Class as its superclass, which is
        // rejected here.
        if (genericSuperclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        // For new TypeToken<List<String>>() {}, the generic superclass is TypeToken<List<String>>,
        // so argument 0 is List<String>; only the immediate superclass is inspected.
        this.type = TypeUtils.canonicalize(((ParameterizedType)genericSuperclass).getActualTypeArguments()[0]);
        this.rawType = (Class<? super T>)TypeUtils.rawTypeOf(this.type);
        // Computed once, since the type never changes after construction.
        this.cachedHash = this.type.hashCode();
    }

    public final boolean equals(final Object o) {
        return o instanceof TypeToken && TypeUtils.typesEqual(this.type, ((TypeToken)o).type);
    }

    public final int hashCode() {
        return this.cachedHash;
    }

    @Override
    public final String toString() {
        return TypeUtils.typeToString(this.type);
    }

    public TypeToken(final Type type) {
        Objects.requireNonNull(type);
        this.type = TypeUtils.canonicalize(type);
        this.rawType = (Class<? super T>)TypeUtils.rawTypeOf(this.type);
        this.cachedHash = this.type.hashCode();
    }
}
