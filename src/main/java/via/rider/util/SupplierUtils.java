package via.rider.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import via.rider.address.view.ValueProvider;

/**
 * Helpers that read values through a ValueProvider, treating null and NullPointerException alike
 * as absence.
 */
public final class SupplierUtils {

	/**
	 * Check any of the supplied classes is either:
	 *  a. an abstract class in the class-hierarchy / interface that the object implements
	 *  b. an actual class that is the instance of the class that the object creates
	 *
	 * @param object potential subject instance
	 * @param clazz class to check if the supplied object is instance of
	 * @return <code>true</code> if the supplied object is an instance of the given class
	 */
	public static <T> boolean isInstanceOfAny(@Nullable T object, @Nullable Class<?>... clazz) {
		// A null object, a null array or an empty class list always yields false.
		if (object == null || clazz == null || clazz.length <= 0) {
			return false;
		}

		for (Class<?> aClazz : clazz) {
			// Null entries in the class list are skipped rather than causing a failure.
			if (aClazz != null && aClazz.isAssignableFrom(object.getClass())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Return value if is not null otherwise null
	 * call @getOrDefault
	 *
	 * @param supplier value supplier
	 * @return supplier value or null
	 */
	@Nullable
	public static <T> T getOrNull(@NonNull ValueProvider<T> supplier) {
		return getOrDefault(supplier, null);
	}

	/**
	 * Wrap a value provider by the Optional Monad
	 *
	 * @param supplier value supplier
	 * @return Optional with of the value or empty if the instance of the value is null
	 */
	@NonNull
	public static <T> Optional<T> toOptional(@NonNull ValueProvider<T> supplier) {
		// Catching NullPointerException lets a supplier dereference a chain such as a.b().c()
		// without null checks; any other exception still propagates.
		try {
			return Optional.ofNullable(supplier.get());
		} catch (final NullPointerException ignore) {
			return Optional.empty();
		}
	}

	/**
	 * Return value if is not null otherwise def
	 *
	 * @param supplier value supplier
	 * @param def default value
	 * @return supplier value or def
	 */
	@Nullable
	public static <T> T getOrDefault(@NonNull ValueProvider<T> supplier, @Nullable final T def) {
		return toOptional(supplier).orElse(def);
	}
}
