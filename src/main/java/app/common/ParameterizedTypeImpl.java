/*
 * Describes a generic type at runtime for APIs that take a Type. For example, new
 * ParameterizedTypeImpl(List.class, new Type[]{String.class}) stands for List<String>.
 */
package app.common;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ParameterizedTypeImpl implements ParameterizedType {
    public final Class rawType;
    public final Type[] typeArguments;

    public ParameterizedTypeImpl(Class rawType, Type[] args) {
        this.rawType = rawType;
        // A null args becomes an empty array, so getActualTypeArguments never returns null.
        this.typeArguments = args != null ? args : new Type[0];
    }

    @Override
    public Type[] getActualTypeArguments() {
        return typeArguments;
    }

    @Override
    public Type getRawType() {
        return rawType;
    }

    @Override
    public Type getOwnerType() {
        return null;
    }
}
