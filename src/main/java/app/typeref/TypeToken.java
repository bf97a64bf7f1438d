/*
 * Captures a full generic type at runtime, either from the type argument of an anonymous subclass
 * or from a Type passed in, and canonicalizes it through TypeUtils before deriving its raw class.
 * Equality compares canonical types through TypeUtils, and the hash is computed once in each
 * constructor and returned from then on.
 */
package app.typeref;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

import reflection.TypeUtils;

@SuppressWarnings("unchecked")
public class TypeToken<T> {
    public final Type type;
    public final Class<? super T> rawType;
    public final int cachedHashCode;

    public TypeToken() {
        // Meant for use as new TypeToken<List<String>>() {}, where the anonymous subclass's
        // generic superclass carries List<String> as its type argument.
        type = resolveSuperclassType();
        rawType = (Class<? super T>) TypeUtils.getRawType(type);
        cachedHashCode = type.hashCode();
    }

    public TypeToken(Type type) {
        // A null type fails here at once with NullPointerException rather than later inside
        // TypeUtils.
        this.type = TypeUtils.canonicalize(Objects.requireNonNull(type));
        rawType = (Class<? super T>) TypeUtils.getRawType(this.type);
        cachedHashCode = this.type.hashCode();
    }

    public static <T> TypeToken<T> of(Class<T> rawType) {
        return new TypeToken<>(rawType);
    }

    public static TypeToken<?> fromType(Type type) {
        return new TypeToken<>(type);
    }

    public final Class<? super T> getRawType() {
        return rawType;
    }

    public final Type getType() {
        return type;
    }

    public final Type resolveSuperclassType() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) superclass;
            // Only a direct subclass passes; a subclass of a subclass has a different raw
            // superclass and drops through to the final throw.
            if (parameterized.getRawType() == TypeToken.class) {
                return TypeUtils.canonicalize(parameterized.getActualTypeArguments()[0]);
            }
        } else if (superclass == TypeToken.class) {
            throw new IllegalStateException(
                "TypeToken must be created with a type argument: " +
                "new TypeToken<...>() {}; " +
                "When using code shrinkers (ProGuard, R8, ...) make sure that " +
                "generic signatures are preserved."
            );
        }
        // Also reached by any non-parameterized superclass other than TypeToken itself.
        throw new IllegalStateException("Must only create direct subclasses of TypeToken");
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof TypeToken && TypeUtils.typesEqual(type, ((TypeToken<?>) obj).type);
    }

    @Override
    public final int hashCode() {
        return cachedHashCode;
    }

    @Override
    public final String toString() {
        return TypeUtils.typeToString(type);
    }
}
