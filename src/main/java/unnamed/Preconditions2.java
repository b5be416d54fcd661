/*
 * Argument checks that throw on null: requireSet throws IllegalStateException naming the class,
 * and the other two throw NullPointerException and otherwise return their argument.
 */
package unnamed;

public abstract class Preconditions2 {
    public static void requireSet(Object obj, Class<?> clazz) {
        if (obj == null)
            throw new IllegalStateException(clazz.getCanonicalName() + " must be set");
    }

    public static Object requireNonNullClass(Object obj) {
        // Throws NullPointerException when obj is null
        obj.getClass();
        return obj;
    }

    public static Object requireNonNullWithMessage(Object obj, String errorMessage) {
        if (obj == null) {
            throw new NullPointerException(errorMessage);
        }
        return obj;
    }
}
