package via.rider.fragments;

/**
 * Supported page steps.
 *
 * <ul>
 *   <li>{@link #PAGE_ONE}
 *   <li>{@link #PAGE_TWO}
 *   <li>{@link #PAGE_THREE}
 *   <li>{@link #PAGE_FOUR}
 * </ul>
 */
public enum PageStep
{
	/**
	 * Ordinals match ViewPager positions 0 to 3 and are used as array indexes.
	 */
	PAGE_ONE,
	PAGE_TWO,
	PAGE_THREE,
	PAGE_FOUR
}
