package via.rider.util;

import java.io.Serializable;
import java.util.NoSuchElementException;

/**
 * A minimal Optional that never holds null, so isPresent is equivalent to a non-null value.
 */
public final class Optional<T> implements Serializable {

	/**
	 * One shared empty instance serves every type; this is sound because it holds no value.
	 */
	private static final Optional<?> EMPTY = new Optional<>();
	private final T value;

	/**
	 * @return Empty {@link Optional} instance. No value is present for this Optional.
	 */
	public static <T> Optional<T> empty() {
		@SuppressWarnings("unchecked")
		final Optional<T> t = (Optional<T>) EMPTY;
		return t;
	}

	/**
	 * @return An {@link Optional} describing the specified value, if non-null, otherwise return an empty {@link Optional}
	 */
	public static <T> Optional<T> ofNullable(T value) {
		return value == null ? empty() : of(value);
	}

	private Optional(T value) {
		if (value == null) {
			throw new NullPointerException();
		}
		this.value = value;
	}

	private Optional() {
		this.value = null;
	}

	/**
	 * @return true if value is present, false otherwise
	 */
	public boolean isPresent() {
		return value != null;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (!(obj instanceof Optional)) {
			return false;
		}

		Optional<?> other = (Optional) obj;
		// Two empty instances compare equal through the reference check, since both values are
		// null.
		return this.value == other.value || this.value != null && this.value.equals(other.value);
	}

	@Override
	public int hashCode() {
		return value != null ? value.hashCode() : 0;
	}

	@Override
	public String toString() {
		return value != null ? String.format("Optional[%s]", value) : "Optional.empty";
	}

	/**
	 * @return An {@link Optional} with the specified present non-null value.
	 */
	public static <T> Optional<T> of(T value) {
		// Raw construction throws NullPointerException for null; use ofNullable when the value may
		// be absent.
		return new Optional(value);
	}

	/**
	 * @return the value held by this {@link Optional}, if present. Throws NoSuchElementException if no value present.
	 */
	public T get() {
		if (value == null) {
			throw new NoSuchElementException("No value present");
		}
		return value;
	}

	/**
	 * @return the value held by this {@link Optional}, if present, otherwise return a default value (other).
	 */
	public T orElse(T other) {
		return value != null ? value : other;
	}
}
