/*
 * An ordered list of the ten A/B variable keys, rider_ab01 to rider_ab10, filled by the
 * constructor; AppDefaults shares one instance as AB_TEST_NAMES.
 */
package via.rider;

import java.util.ArrayList;

/**
 * List of AbTest Names
 *
 */
final class AbTestNames extends ArrayList<String> {
    AbTestNames() {
            add("rider_ab01");
            add("rider_ab02");
            add("rider_ab03");
            add("rider_ab04");
            add("rider_ab05");
            add("rider_ab06");
            add("rider_ab07");
            add("rider_ab08");
            add("rider_ab09");
            add("rider_ab10");
        }
    }
