/*
 * Collection checks that treat null like an empty collection.
 */
package via.rider.util;

import java.util.Collection;
import java.util.List;

/**
 * Null-safe collection checks.
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static int sizeOf(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    /**
     * True when the value is a non-empty list whose items are all of the given type.
     */
    public static boolean isListOfInstance(Object value, Class<?> type) {
        // Both a non-list and an empty list give false.
        if (!(value instanceof List) || ((List<?>) value).isEmpty()) {
            return false;
        }
        for (Object item : (List<?>) value) {
            if (!type.isInstance(item)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the collection is not empty and holds nothing but the given value.
     */
    public static <T> boolean containsOnly(Collection<T> collection, T value) {
        if (isEmpty(collection)) {
            return false;
        }
        for (T item : collection) {
            // A null item matches only a null value, and other items are compared with equals. For
            // example, [null, null] with null gives true.
            if (item == null ? value != null : !item.equals(value)) {
                return false;
            }
        }
        return true;
    }
}
