/*
 * Shared constants for delays, fractions used as alpha values, kiosk and drawer timings, the
 * battery threshold, the A/B key list and numbered config ids. Several constants are aliases of
 * others, so changing a base value also changes every alias. ViaRiderApplication passes some of
 * them as defaults when it defines its Leanplum variables.
 */
package via.rider;

import io.card.payment.CreditCard;

import java.util.List;

import via.rider.frontend.entity.location.Coordinates;

/**
 * Application-wide default values.
 */
public class AppDefaults {
    public static final Long DEFAULT_DELAY_MS = 2000L;
    public static final Coordinates ZERO_COORDINATES = new Coordinates(0D, 0D);
    /**
     * An alias of DEFAULT_DELAY_MS, so it is also 2000 ms and refers to the same Long object.
     */
    public static final Long SHORT_DELAY_MS = DEFAULT_DELAY_MS;
    public static final Integer FAVORITE_HISTORY_MATCH_RADIUS_METERS = 120;
    public static final Float MAX_FRACTION = 1.0F;
    public static final Float MIN_FRACTION = 0.0F;
    public static final Float HALF_FRACTION = 0.5F;
    /**
     * Full opacity and the start of a fade both reuse MAX_FRACTION (1.0), and a fade ends at
     * MIN_FRACTION (0.0).
     */
    public static final Float ENABLED_ALPHA = MAX_FRACTION;
    public static final Float ALPHA_START = MAX_FRACTION;
    public static final Float ALPHA_END = MIN_FRACTION;

    // Battery efficient mode config
    public static final Integer BATTERY_EFFICIENT_MODE_THRESHOLD = 15;

    /**
     * These four kiosk values are the defaults of the matching Leanplum variables. The booking
     * countdown reuses the after-booking timeout, so both are 10.
     */
    public static final Integer KIOSK_INACTIVITY_TIMEOUT_DURATION = 20;
    public static final Integer KIOSK_AFTER_BOOKING_TIMEOUT_DURATION = 10;
    public static final Integer KIOSK_COUNTDOWN_DURATION_AFTER_INACTIVITY = 5;
    public static final Integer KIOSK_COUNTDOWN_DURATION_AFTER_BOOKING = KIOSK_AFTER_BOOKING_TIMEOUT_DURATION;

    /**
     * A single shared ArrayList, so any change made to it is seen by every reader.
     */
    public static final List<String> AB_TEST_NAMES = new AbTestNames();
    /**
     * Built once when the class loads; every caller shares this one card object.
     */
    public static final CreditCard TEST_CREDIT_CARD = new CreditCard("2223 0000 4840 0011", 11, 2022, "476", "000", "");

    /**
     * The default for drawer_auto_collapse_time_in_sec. It aliases the inactivity countdown, so
     * both are 5.
     */
    public static final Integer DRAWER_AUTO_COLLAPSE_TIME_IN_SEC = KIOSK_COUNTDOWN_DURATION_AFTER_INACTIVITY;

    /**
     * Class for storing static config ids.
     */
    public static class ConfigIds {
        /**
         * The ids are not contiguous: 9, 12 and 18 to 20 have no constant.
         */
        public static final Long ID_1 = 1L;
        @SuppressWarnings("UnusedDeclaration")
        public static final Long ID_2 = 2L;
        public static final Long ID_3 = 3L;
        @SuppressWarnings("UnusedDeclaration")
        public static final Long ID_4 = 4L;
        @SuppressWarnings("UnusedDeclaration")
        public static final Long ID_5 = 5L;
        @SuppressWarnings("UnusedDeclaration")
        public static final Long ID_6 = 6L;
        public static final Long ID_7 = 7L;
        @SuppressWarnings("UnusedDeclaration")
        public static final Long ID_8 = 8L;
        @SuppressWarnings("UnusedDeclaration")
        public static final Long ID_10 = 10L;
        public static final Long ID_11 = 11L;
        public static final Long ID_13 = 13L;
        @SuppressWarnings("UnusedDeclaration")
        public static final Long ID_14 = 14L;
        @SuppressWarnings("UnusedDeclaration")
        public static final Long ID_15 = 15L;
        public static final Long ID_16 = 16L;
        @SuppressWarnings("UnusedDeclaration")
        public static final Long ID_17 = 17L;
        public static final Long ID_21 = 21L;
    }
}
