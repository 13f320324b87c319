/*
 * Closed set of three plus-one modes, carrying no data or behavior.
 */
package via.rider.frontend.prescheduled;

import java.io.Serializable;

public enum PlusOneType implements Serializable {
    RANGE, START_TIME, MEDIAN
}
