/*
 * Reflection helpers that reduce a java.lang.reflect.Type to its Class and tell whether a class is
 * a primitive, String, a boxed primitive or Void.
 */
package typeutil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class TypeUtils {
    /**
     * Unwraps parameterized types to their raw type, e.g. List<String> gives List.class; a type
     * variable, wildcard or generic array type throws IllegalArgumentException.
     */
    public static Class toClass(Type type) {
        Type ret = type;
        while (!(ret instanceof Class)) {
            if (ret instanceof ParameterizedType)
                ret = ((ParameterizedType) ret).getRawType();
            else
                throw new IllegalArgumentException("TODO");
        }
        return (Class) ret;
    }

    /**
     * clazz must be non-null; void.class counts as primitive, so both void and Void give true,
     * while arrays and every other class give false.
     */
    public static boolean isSimpleType(Class clazz) {
        if (clazz.isPrimitive()) {
            // primitive types
            return true;
        }

        if (clazz.equals(String.class)) {
            return true;
        }

        if (clazz.equals(Integer.class)) {
            return true;
        }

        if (clazz.equals(Long.class)) {
            return true;
        }

        if (clazz.equals(Double.class)) {
            return true;
        }

        if (clazz.equals(Float.class)) {
            return true;
        }

        if (clazz.equals(Boolean.class)) {
            return true;
        }

        if (clazz.equals(Short.class)) {
            return true;
        }

        if (clazz.equals(Character.class)) {
            return true;
        }

        if (clazz.equals(Byte.class)) {
            return true;
        }

        if (clazz.equals(Void.class)) {
            return true;
        }

        return false;
    }
}
