/*
 * A null-safe map lookup with a default value.
 */
package via.rider.util;

import java.util.Map;

/**
 * Map helpers.
 */
public class MapUtils {

    public static <K, V> V getOrDefault(Map<K, V> map, K key, V defaultValue) {
        // Both a null map and a key mapped to null give the default, unlike Map.getOrDefault,
        // which returns a stored null.
        V value = map != null ? map.get(key) : null;
        return value != null ? value : defaultValue;
    }
}
