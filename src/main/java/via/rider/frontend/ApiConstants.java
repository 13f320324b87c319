/*
 * Holds the fixed strings used to build requests and read replies: JSON field keys (PARAM_),
 * backend endpoint paths (PATH_), full map web-service URLs, HTTP header and method names, a few
 * coded field values, and the tag names and paired values of one payment request format. There are
 * no methods; other classes read these public static fields directly, and each key must match its
 * payload text exactly, case included. Besides the strings, three int timeouts are not final, so
 * every reader sees any value a caller assigns. One shared payment-method list is also built when
 * the class is initialized.
 */
package via.rider.frontend;

import java.util.ArrayList;
import via.rider.frontend.entity.payment.PaymentMethodType;

/**
 * Every String field here is a compile-time constant, so javac copies its text into each class
 * that reads it; after changing a value, recompile all users or they keep the old text. Reading
 * such a constant does not run this class's initializer, but touching the timeout ints or
 * SUPPORTED_PAYMENT_METHODS does, and that constructs the payment-method list.
 */
public class ApiConstants {

    /**
     * The key only; SUPPORT_API_VERSION further down holds a version value as the String "1", not
     * an int, so it is compared with equals or parsed before any numeric use.
     */
    public static final String PARAM_API_VERSION = "api_version";
    /**
     * Written "sessiontoken" with no underscore, while PARAM_SESSION_ID is camelCase "sessionId"
     * and PARAM_AUTH_TOKEN is snake case; JSON keys match case and punctuation exactly, so none of
     * these three can stand in for another.
     */
    public static final String PARAM_SESSION_TOKEN = "sessiontoken";
    public static final String PARAM_AUTH_TOKEN = "auth_token";
    public static final String PARAM_RIDER_ACCOUNT = "rider_account";
    public static final String PARAM_PHONE_NUMBER = "phone_number";
    public static final String PARAM_ACTIVATION_CODE = "activation_code";
    public static final String PARAM_PASSWORD = "password";
    public static final String PARAM_FIRST_NAME = "first_name";
    public static final String PARAM_LAST_NAME = "last_name";
    public static final String PARAM_EMAIL = "email";
    public static final String PARAM_ERROR = "error";
    public static final String PARAM_WHOS_ASKING = "whos_asking";
    public static final String PARAM_NEW_RIDER_ACCOUNT = "new_rider_account";
    public static final String PARAM_RIDER_INFO = "rider_info";
    public static final String PARAM_RESULT = "result";
    public static final String PARAM_ACTIVATED = "activated";
    /**
     * The key is "terms_string"; the identifier's STR suffix does not appear in the wire text, so
     * search payloads for the full word.
     */
    public static final String PARAM_TERMS_STR = "terms_string";

    // The string params related to account fields that should be disabled on the settings
    public static final String PARAM_DISABLED_ACCOUNT_FIELDS = "disabled_account_fields";
    /**
     * The text "key" is also the value of PARAM_KEY, so reading a JSON object with either constant
     * finds the same field; the two names differ only in where the code uses them.
     */
    public static final String PARAM_DISABLED_ACCOUNT_FIELDS_KEY = "key";
    public static final String PARAM_DISABLED_ACCOUNT_FIELDS_EXPLANATION_TEXT = "explanation_text";

    public static final String PARAM_IS_NEW = "is_new";
    public static final String PARAM_ALPHA = "alpha";
    public static final String PARAM_SENSOR = "sensor";
    public static final String PARAM_PARTIAL_MATCH = "partial_match";
    /**
     * Among the keys that match field names in the JSON reply of the geocoding service at
     * PATH_GOOGLE_GEOCODER, such as results, status, geometry, location and formatted_address;
     * this one is plural, "address_components", although the identifier is singular.
     */
    public static final String PARAM_ADDRESS_COMPONENT = "address_components";
    public static final String PARAM_STATUS = "status";
    public static final String PARAM_RESULTS = "results";
    public static final String PARAM_RESULT_TYPE = "result_type";
    public static final String PARAM_TYPES = "types";
    public static final String PARAM_FORMATTED_ADDRESS = "formatted_address";
    public static final String PARAM_GEOMETRY = "geometry";
    public static final String PARAM_LOCATION = "location";
    /**
     * Short forms "lat" and "lng", as in the geocoding reply's location object; PARAM_LATITUDE and
     * PARAM_LONGITUDE hold the long spellings, so a payload written with one pair is not read by
     * the other.
     */
    public static final String PARAM_LAT = "lat";
    public static final String PARAM_LOCATION_ENABLED = "location_enabled";
    public static final String PARAM_LNG = "lng";
    /**
     * Three spellings of a place id exist here: "placeid" in this key, "place_id" in
     * PARAM_PLACE_ID and "placeId" in PARAM_SNAPPED_PLACE_ID; use the one the target payload
     * carries, since a mismatch simply finds no field.
     */
    public static final String PARAM_GOOGLE_PLACE_ID = "placeid";
    public static final String PARAM_SESSION_ID = "sessionId";

    public static final String PARAM_DO_AUTO_REFILL = "do_auto_refill";

    public static final String PARAM_CHOSEN_INDEX = "chosen_index";

    public static final String PARAM_PROMO_CODE = "promo_code";

    public static final String PARAM_EVENT_TYPE = "event_type";
    public static final String PARAM_REFERRER_FIRST_NAME = "referrer_first_name";

    public static final String PARAM_UUID = "uuid";
    public static final String PARAM_AMOUNT = "amount";
    public static final String PARAM_TIME_FORMAT_MESSAGE = "time_format_message";
    public static final String PARAM_ACCOUNT_BALANCE = "account_balance";
    public static final String PARAM_BALANCE = "balance";
    public static final String PARAM_BALANCE_STR = "balance_str";
    /**
     * The wire key spells out "balance_without_subscription_str", so the WTO_PASS part of the
     * identifier appears nowhere in payloads; PARAM_BALANCE and PARAM_BALANCE_STR are separate
     * keys.
     */
    public static final String PARAM_BALANCE_STR_WTO_PASS = "balance_without_subscription_str";
    public static final String PARAM_ACCOUNT_COMMANDS = "account_commands";
    public static final String PARAM_COMMENTS = "comments";
    public static final String PARAM_ACTIVE_PERSONA_ID = "active_persona_id";
    public static final String PARAM_CAN_ADD_NEW_PERSONA = "can_add_new_persona";
    public static final String PARAM_COUNTRY_ISO_CODE = "country_iso_code";
    /**
     * camelCase "e164Format", unlike the snake case of the surrounding country and client keys;
     * matching is case-sensitive, so "e164_format" would not be found.
     */
    public static final String PARAM_E164FORMAT = "e164Format";
    public static final String PARAM_COUNTRY_CODE = "country_code";
    public static final String PARAM_CLIENT_DETAILS = "client_details";
    public static final String PARAM_DEVICE_ID = "device_id";
    public static final String PARAM_DEVICE_MODEL = "device_model";
    public static final String PARAM_DEVICE_NAME = "device_name";
    public static final String PARAM_CLIENT_OS = "client_os";
    public static final String PARAM_CLIENT_OS_VERSION = "client_os_version";
    public static final String PARAM_CLIENT_TYPE = "client_type";
    public static final String PARAM_CLIENT_VERSION = "client_version";
    /**
     * The text "currency" is shared with PARAM_OPTION_CURRENCY and with the currency tag in the
     * payment tag block, so all three reach the same field name; PARAM_CURRENCY_CODE and
     * PARAM_PAYMENT_CURRENCY_NAME are different keys.
     */
    public static final String PARAM_CURRENCY = "currency";

    public static final String PARAM_ESTIMATED_COUNT = "estimated_count";

    public static final String PARAM_DISPLAY_TEXT = "display_text";

    public static final String PARAM_RIDE_COST = "ride_cost";

    public static final String PARAM_IS_COMMUTER_BENEFITS = "is_commuter_benefits";

    public static final String PARAM_FLAT_TIP_AMOUNT_CENTS = "flat_tip_amount_cents";
    public static final String PARAM_ACTION = "action";

    public static final String PARAM_CREDIT_AMOUNT = "credit_amount";

    /**
     * PARAM_SUCCESS, PARAM_RESULT, PARAM_STATUS and PARAM_OK are four different strings; the last
     * is upper-case "OK", so it cannot be swapped with the lower-case keys.
     */
    public static final String PARAM_SUCCESS = "success";
    public static final String PARAM_FORMATTED_PRICE = "formatted_price";

    public static final String PARAM_ORIGINAL_PRICE_STR = "original_price_str";

    /**
     * Key for the confirmation type; the constants named PARAM_CONFIRMATION_TYPE_RESERVED and
     * PARAM_CONFIRMATION_TYPE_UNRESERVED further down hold the short codes "R" and "UR", and an
     * exact, case-sensitive match is needed, so "r" or "Ur" match neither.
     */
    public static final String PARAM_CONFIRMATION_TYPE = "confirmation_type";

    public static final String PARAM_FEATURE_TOGGLES = "feature_toggles";
    public static final String PARAM_FEATURE_TOGGLE_NAME = "feature_name";
    public static final String PARAM_FEATURE_TOGGLE_STATE = "feature_state";

    public static final String PARAM_PRICE_CHANGE = "price_change";
    /**
     * camelCase "doDeal", the same text as the do-deal tag in the payment tag block, so both
     * constants name one field.
     */
    public static final String PARAM_DO_DEAL = "doDeal";

    public static final String PARAM_CITY_MIN_PT = "city_min_pt";
    public static final String PARAM_CITY_MAX_PT = "city_max_pt";

    public static final String PARAM_APP_URL = "app_url";

    public static final String PARAM_TEXT = "text";
    public static final String PARAM_BT_PUBLIC_KEY = "bt_public_key";
    public static final String PARAM_CUSTOM_CENTS_AMOUNT = "custom_cents_amount";
    /**
     * The wire key is plural, "promo_codes_info", while PARAM_PROMO_CODE is the singular
     * "promo_code"; the two are unrelated fields as far as matching goes.
     */
    public static final String PARAM_PROMO_CODE_INFO = "promo_codes_info";
    public static final String PARAM_KEYS = "keys";
    public static final String PARAM_LABELS = "labels";

    public static final String PARAM_LOCATIONS = "locations";
    public static final String PARAM_NOTE_HINT = "note_hint";
    public static final String PARAM_AVAILABLE_PAYMENT_METHODS = "available_payment_methods";
    public static final String PARAM_GEOCODED_ADDR = "geocoded_addr";
    public static final String PARAM_EXPIRATION_TERM = "expiration_term";
    public static final String PARAM_SHORT_EXPIRATION_TERM = "short_expiration_term";
    public static final String PARAM_ESTIMATED_PRICE = "estimated_price";
    public static final String PARAM_RIDES_NUMBER = "rides_number";
    public static final String PARAM_DISCLAIMER_TEXT = "disclaimer_text";
    public static final String PARAM_SUPPORT_PUBLIC_TRANSPORT = "support_public_transport";
    public static final String PARAM_TO = "to";
    public static final String PARAM_FEE_EXPLANATION = "fee_explanation";
    public static final String PARAM_PRESCHEDULING_RIDES_V2 = "prescheduling_rides_v2";
    public static final String PARAM_SUBSCRIBE_MAILING_LIST = "subscribe_to_mailing_list";
    public static final String PARAM_PROPOSAL = "proposal";
    public static final String PARAM_TRAVEL_REASONS = "travel_reasons";
    public static final String PARAM_LABEL = "label";
    public static final String PARAM_LATITUDE = "latitude";
    public static final String PARAM_LONGITUDE = "longitude";
    public static final String PARAM_IS_HIGHWAY = "is_highway";
    public static final String PARAM_IS_AIRPORT = "is_airport";
    /**
     * A key distinct from the "_enabled" flag key below; the passenger-count-change endpoints near
     * the end use the segment "passengercountchange", written without underscores.
     */
    public static final String PARAM_PASSENGER_COUNT_CHANGE = "passenger_count_change";
    public static final String PARAM_PASSENGER_COUNT_CHANGE_ENABLED = "passenger_count_change_enabled";
    public static final String PARAM_HEADER = "header";
    public static final String PARAM_SUB_HEADER = "sub_header";
    public static final String PARAM_BELOW_CC_TEXT = "below_cc_text";
    public static final String PARAM_AUTORENEW_HEADER = "autorenew_header";
    public static final String PARAM_AUTORENEW_SUB_HEADER = "autorenew_sub_header";
    public static final String PARAM_AUTORENEW_HEADER_INTERNAL = "autorenew_header_internal";
    public static final String PARAM_AUTORENEW_CONFIRMATION_TEXT = "autorenew_confirmation_text";
    public static final String PARAM_SUBSCRIPTION_TERMS_OF_USE_LINK = "subscription_terms_of_use_link";
    public static final String PARAM_FEEDBACK_INFO = "feedback_info";
    public static final String PARAM_ENABLE_PLUS_ONE_TYPES = "enable_plus_one_types";
    public static final String PARAM_ORIGINAL_PRICE = "original_price";
    public static final String PARAM_PRICE_CHANGE_MESSAGE = "price_change_message";
    public static final String PARAM_PRICE_CHANGE_CENTS = "price_change_cents";
    public static final String PARAM_PRICING_TYPE = "pricing_type";
    public static final String PARAM_BOARDING_PASS = "boarding_pass";
    /**
     * PARAM_VIEWABLE_DATA, PARAM_VISIBLE_DATA and PARAM_SENSITIVE_DATA are three separate keys;
     * viewable and visible differ in text, so they are not aliases.
     */
    public static final String PARAM_VIEWABLE_DATA = "viewable_data";
    public static final String PARAM_VISIBLE_DATA = "visible_data";
    public static final String PARAM_SENSITIVE_DATA = "sensitive_data";
    public static final String PARAM_CODE_HINT = "code_hint";
    public static final String PARAM_CHOSEN_AMOUNT = "chosen_amount";
    public static final String PARAM_RIDER_EMAIL = "rider_email";
    public static final String PARAM_RIDER_PHONE = "rider_phone";
    public static final String PARAM_MENU_NAME = "menu_name";
    public static final String PARAM_ID = "id";
    public static final String PARAM_CREDIT_CARD_ID = "credit_card_id";
    public static final String PARAM_CARD_FOUR_DIGITS = "card_four_digits";
    public static final String PARAM_GREATER_AREA_POLYGON = "greater_area_polygon";
    /**
     * Two different timestamp keys, "internal_eta_ts" and "eta_ts"; the _ts ending recurs
     * throughout these keys, as in pickup_ts, issue_ts and event_ts.
     */
    public static final String PARAM_INTERNAL_ETA_TS = "internal_eta_ts";
    public static final String PARAM_ETA_TS = "eta_ts";
    public static final String PARAM_ETA_DESCRIPTION = "eta_description";
    public static final String PARAM_ETA_DESCRIPTION_LIST = "eta_description_list";
    public static final String PARAM_DRIVER_INFO = "driver_info";
    public static final String PARAM_DRIVER_NAME = "driver_name";
    public static final String PARAM_DRIVER_RATING = "driver_rating";
    public static final String PARAM_DRIVER_STATE = "driver_state";
    /**
     * Generic values: "state" is also PARAM_STATE and "title" also PARAM_TITLE, so these
     * driver-state keys read the same field text; "sub_title" keeps an underscore, while
     * PARAM_SUBTITLE is "subtitle", so those two do not match each other.
     */
    public static final String PARAM_DRIVER_STATE_TYPE = "state";
    public static final String PARAM_DRIVER_STATE_TITLE = "title";
    public static final String PARAM_DRIVER_STATE_SUBTITLE = "sub_title";
    public static final String PARAM_VAN_ID = "van_id";
    public static final String PARAM_DRIVER_PHOTO_URL = "driver_photo_url";
    public static final String PARAM_RIDE_CATEGORY_LABEL = "ride_category_label";
    public static final String PARAM_VAN_MODEL = "van_model";
    public static final String PARAM_VAN_NAME = "van_name";
    /**
     * Several plate-like keys coexist: "license_number", "van_license_plate" and, further down,
     * PARAM_PLATE_NUMBER "plate_number" with its "_str" twin; each matches only its own spelling.
     */
    public static final String PARAM_LICENSE_NUMBER = "license_number";
    public static final String PARAM_VAN_LICENSE_PLATE = "van_license_plate";
    public static final String PARAM_CATEGORY_ID = "category_id";
    public static final String PARAM_SHOW_WALKING_MAP = "show_walking_map";
    public static final String PARAM_IS_SHARED_TAXI_BETA = "is_shared_taxi_beta";
    public static final String PARAM_VAN_IS_HERE_NOTIFICATION_TS = "van_is_here_notification_ts";

    public static final String PARAM_DRIVER_ID = "driver_id";

    /**
     * Key of the prediction list in the autocomplete reply from PATH_GOOGLE_AUTOCOMPLETE_WEB,
     * whose typed-text request parameter is PARAM_INPUT, "input".
     */
    public static final String PARAM_PREDICTIONS = "predictions";
    public static final String PARAM_PLACE_OF_BUSINESS = "place_of_business";
    public static final String PARAM_FULL_ADDRESS_AND_BUSINESS = "full_address_and_business";
    public static final String PARAM_PLACE_ID = "place_id";
    public static final String PARAM_SEARCH_TERM = "search_term";
    /**
     * "latlng" with no separator, the same word the geocoding service takes as its reverse-lookup
     * parameter; bounding_latlngs and latlng_accuracy below share that stem.
     */
    public static final String PARAM_LATLNG = "latlng";
    public static final String PARAM_BOUNDING_LATLNGS = "bounding_latlngs";
    public static final String PARAM_LATLNG_ACCURACY = "latlng_accuracy";

    public static final String PARAM_PRESCHEDULED_SELECTION_BUTTON_TEXT = "prescheduled_selection_button_text";

    public static final String PARAM_ROUTE_IDENTIFIER = "route_identifier";
    public static final String PARAM_LINE_ID = "line_id";
    public static final String PARAM_LABEL_IDS = "label_ids";
    public static final String PARAM_PICKUP_STATION_ID = "pickup_station_id";
    public static final String PARAM_DROPOFF_STATION_ID = "dropoff_station_id";
    public static final String PARAM_PICKUP_TS = "pickup_ts";
    /**
     * The key is just "route", while PARAM_ROUTES is "routes" and PARAM_ROUTE_IDENTIFIER is
     * "route_identifier"; one missing "s" is enough to read a different field.
     */
    public static final String PARAM_ROUTE_POINTS = "route";
    public static final String PARAM_TIPPING_OPTIONS = "tipping_options";
    public static final String PARAM_TIPPING_PARAMS = "tipping_params";
    public static final String PARAM_TIPPING_OBJECTS = "tipping_objects";
    public static final String PARAM_FIRST_EXTRA_PRICE_MULTIPLIER = "first_extra_price_multiplier";
    public static final String PARAM_SECOND_EXTRA_PRICE_MULTIPLIER = "second_extra_price_multiplier";
    public static final String PARAM_THIRD_EXTRA_PRICE_MULTIPLIER = "third_extra_price_multiplier";
    /**
     * "max_allowed_passengers_count" is separate from PARAM_MAXIMUM_PASSENGERS_COUNT and
     * PARAM_MAXIMUM_TOTAL_PASSENGERS_COUNT further down, which spell "maximum" in full.
     */
    public static final String PARAM_MAX_ALLOWED_PASSENGERS_COUNT = "max_allowed_passengers_count";
    public static final String PARAM_MANUAL_TIPPING_OBJECT = "manual_tipping_object";
    public static final String PARAM_DIRECT_AMOUNT_STR = "direct_amount_str";
    public static final String PARAM_RESPONSE_MESSAGE = "response_message";
    public static final String PARAM_RESPONSE_TYPE = "response_type";
    public static final String PARAM_NEW_PERSONA = "new_persona";
    /**
     * The key ends in "emails", plural, while PARAM_OVERRIDE_SUSPICIOUS_EMAIL further down is the
     * singular "override_suspicious_email"; the identifiers do not show that difference.
     */
    public static final String PARAM_CAN_OVERRIDE_SUSPICIOUS_EMAIL = "can_override_suspicious_emails";
    public static final String PARAM_VERIFICATION_CODE = "verification_code";
    public static final String PARAM_CLIENT_ID = "client_id";
    public static final String PARAM_BILLING_ZIP = "billing_zip";
    public static final String PARAM_PAYMENT_SESSION = "payment_session";

    /**
     * The key uses the digit 2, "is_2nd_proposal", while PARAM_SECOND_PROPOSAL_SUPPORT spells
     * "second" out; search for the digit when tracing this field in payloads.
     */
    public static final String PARAM_IS_SECOND_PROPOSAL = "is_2nd_proposal";
    public static final String PARAM_BILLING_TYPE = "billing_type";
    public static final String PARAM_PAYMENT_METHODS_DETAILS = "payment_methods_details";
    public static final String PARAM_FLEX_PROPOSAL = "flex_proposal";
    public static final String PARAM_PROPOSAL_ID = "proposal_id";
    public static final String PARAM_TRAVEL_REASON = "travel_reason";
    public static final String PARAM_EXPENSE_NOTE = "expense_note";
    public static final String PARAM_EXPENSE_CODE = "expense_code";
    public static final String PARAM_POST_RIDE = "post_ride";
    public static final String PARAM_PRESCHEDULED_RIDE = "prescheduled_ride";
    /**
     * The key is "stops"; the pickups and dropoffs lists, PARAM_STOP_LOCATION, PARAM_STOP_POINT_ID
     * and PARAM_STOP_TASK_ID are all separate fields.
     */
    public static final String PARAM_STOP_POINTS = "stops";
    /**
     * camelCase "originalIndex", one of the few non-snake-case keys here; exact case is required.
     */
    public static final String PARAM_ORIGINAL_INDEX = "originalIndex";
    /**
     * This constant and PARAM_PRICING_MESSAGE below both hold "pricing_message", so they are
     * interchangeable on the wire; changing the text of one leaves the other as it was, and code
     * using the two would then read different fields.
     */
    public static final String PARAM_PRESCHEDULED_RECURRING_PRICING_MESSAGE = "pricing_message";
    public static final String PARAM_PRICING_MESSAGE = "pricing_message";
    public static final String PARAM_PRESCHEDULED_RECURRING_SERIES_DETAILS = "prescheduled_recurring_series_details";
    public static final String PARAM_RECURRING_SERIES_TYPE = "recurring_series_type";
    public static final String PARAM_TOTAL_PRICE = "total_price";
    public static final String PARAM_PRESCHEDULED_RECURRING_SERIES_TYPES = "prescheduled_recurring_series_types";
    public static final String PARAM_STATE = "state";
    public static final String PARAM_PRESCHEDULED_RIDE_DETAILS = "prescheduled_ride_details";
    public static final String PARAM_PROPOSALS = "proposals";
    public static final String PARAM_RIDE_STATUS = "ride_status";
    public static final String PARAM_RIDE_ID = "ride_id";
    public static final String PARAM_CANCEL_ALL = "cancel_all";
    public static final String PARAM_WAY_OF_COMMUNICATION = "way_of_communication";
    public static final String PARAM_SHOW_WALK_TO_DESTINATION = "show_walk_to_destination";
    public static final String PARAM_ACTION_LIST_TYPE = "action_list_type";
    public static final String PARAM_CREDIT_BALANCE = "credit_balance";
    public static final String PARAM_RIDE_OCCURENCE_DESCRIPTOR = "ride_occurrence_descriptor";
    public static final String PARAM_MESSAGE = "message";
    public static final String PARAM_TIMESTAMP = "timestamp";
    public static final String PARAM_MESSAGE_NEW = "message_new";
    public static final String PARAM_OPTION_BODY_NEW = "option_body_new";
    public static final String PARAM_OPTION_EXPLANATION_NEW = "option_explanation_new";
    public static final String PARAM_IS_MANUALLY_SELECTED = "is_manually_selected";
    public static final String PARAM_HEADER_IMAGE_URL = "header_image_url";
    /**
     * The key text is "is_qr_badge_displayed"; look for that spelling in payloads rather than the
     * identifier's.
     */
    public static final String PARAM_IS_QR_BADGE_DISAPLYED = "is_qr_badge_displayed";
    /**
     * Same text as PARAM_CURRENCY; the OPTION in the name does not reach the wire.
     */
    public static final String PARAM_OPTION_CURRENCY = "currency";
    public static final String PARAM_PAYMENT_METHOD_NAME = "payment_method_name";
    public static final String PARAM_PAYMENT_METHOD_TYPE = "payment_method_type";
    public static final String PARAM_PAYMENT_METHOD_EMAIL = "payment_method_email";
    public static final String PARAM_DESCRIPTION = "description";
    public static final String PARAM_PAYMENT_METHOD_DETAILS = "payment_method_details";
    public static final String PARAM_TRAVEL_REASON_DIALOG_TITLE = "travel_reasons_dialog_title";
    /**
     * Starts the tag names of a payment request format; several are camelCase (doDeal,
     * transactionCode, terminalNumber, mayBeDuplicate, cardExpiration, cardNo, last4D), so their
     * exact case must be kept. Tags with fixed content have a PARAM_VALUE_ partner further down,
     * matched by identifier suffix.
     */
    public static final String PARAM_CREDIT_GUARD_DO_DEAL_TAG = "doDeal";
    public static final String PARAM_CREDIT_GUARD_CARD_TRANSACTION_CODE_TAG = "transactionCode";
    /**
     * The tag text "total" equals PARAM_TOTAL, and the currency tag's "currency" equals
     * PARAM_CURRENCY, so a Map keyed by these strings holds one entry for each pair, not two.
     */
    public static final String PARAM_CREDIT_GUARD_TOTAL = "total";
    public static final String PARAM_CREDIT_GUARD_START_TAG = "ashrait";
    public static final String PARAM_CREDIT_GUARD_REQUEST_TAG = "request";
    public static final String PARAM_CREDIT_GUARD_VERSION_TAG = "version";
    public static final String PARAM_CREDIT_GUARD_LANGUAGE_TAG = "language";
    public static final String PARAM_CREDIT_GUARD_COMMAND_TAG = "command";
    public static final String PARAM_CREDIT_GUARD_TERMINAL_NUMBER_TAG = "terminalNumber";
    public static final String PARAM_CREDIT_GUARD_MAY_BE_DUPLICATE_TAG = "mayBeDuplicate";
    public static final String PARAM_CREDIT_GUARD_CARD_CARD_EXPIRATION_TAG = "cardExpiration";
    public static final String PARAM_CREDIT_GUARD_CARD_CREDIT_TYPE_TAG = "creditType";
    public static final String PARAM_CREDIT_GUARD_CARD_TRANSACTION_TYPE_TAG = "transactionType";
    public static final String PARAM_CREDIT_GUARD_CARD_CVV_TAG = "cvv";
    public static final String PARAM_CREDIT_GUARD_CARD_NUMBER_TAG = "cardNo";
    public static final String PARAM_CREDIT_GUARD_CARD_VALIDATION_TAG = "validation";
    public static final String PARAM_CREDIT_GUARD_CARD_CURRENCY_TAG = "currency";
    public static final String PARAM_CREDIT_GUARD_CARD_LAST_DIGITS_TAG = "last4D";
    public static final String PARAM_CREDIT_GUARD_REQUEST = "int_in";

    /**
     * A value, not a key: "driving". PATH_GOOGLE_WALKING_DIRECTIONS already sets mode=walking
     * inside its URL, so adding this value to that URL would produce a second mode parameter.
     */
    public static final String PARAM_VALUE_MODE_DRIVING = "driving";
    /**
     * Values for the tags above, paired by suffix: version gets "2000", language "ENG", total
     * "100", transaction code "Phone", transaction type "Debit", credit type "RegularCredit" and
     * validation "AutoCommHold". All are Strings, so the numeric-looking ones are text and need
     * Integer.parseInt before any arithmetic.
     */
    public static final String PARAM_VALUE_CREDIT_GUARD_VERSION = "2000";
    public static final String PARAM_VALUE_CREDIT_GUARD_LANGUAGE_TAG = "ENG";
    public static final String PARAM_VALUE_CREDIT_GUARD_TOTAL = "100";
    public static final String PARAM_VALUE_CREDIT_GUARD_CARD_TRANSACTION_CODE_TAG = "Phone";
    public static final String PARAM_VALUE_CREDIT_GUARD_CARD_TRANSACTION_TYPE_TAG = "Debit";
    public static final String PARAM_VALUE_CREDIT_GUARD_CARD_CREDIT_TYPE_TAG = "RegularCredit";
    public static final String PARAM_VALUE_CREDIT_GUARD_CARD_VALIDATION_TAG = "AutoCommHold";
    /**
     * Provider-name values with a leading capital, with the lower-case "code" between them;
     * matching is case-sensitive, so a differently cased provider name would not equal these.
     */
    public static final String PARAM_VALUE_ADYEN = "Adyen";
    public static final String PARAM_VALUE_CODE = "code";
    public static final String PARAM_VALUE_BRAINTREE = "Braintree";
    /**
     * Single upper-case letters used as travel-reason values; "l", "b" or "o" in lower case would
     * match none of them.
     */
    public static final String PARAM_TRAVEL_REASON_LEISURE = "L";
    public static final String PARAM_TRAVEL_REASON_BUSINESS = "B";
    public static final String PARAM_TRAVEL_REASON_OTHER = "O";
    public static final String PARAM_LIST_ITEM_TITLE = "list_item_title";
    public static final String PARAM_MESSAGE_FOR_WAV = "message_for_wav";
    public static final String PARAM_NO_AVAILABLE_DRIVER_MESSAGE = "no_available_driver_message";
    public static final String PARAM_TIME_TO_COMPLETION = "time_to_completion";
    /**
     * The key "meters_before_stop_notify" shares few words with the identifier; search payloads by
     * the value.
     */
    public static final String PARAM_DISTANCE_TO_NOTIFY = "meters_before_stop_notify";
    /**
     * Plural "app_commands", while PARAM_ACCOUNT_COMMANDS is "account_commands"; distinct fields.
     */
    public static final String PARAM_APP_COMMAND = "app_commands";
    public static final String PARAM_DROPOFF = "dropoff";
    public static final String PARAM_PICKUP = "pickup";
    public static final String PARAM_APP_CONFIGURATIONS = "app_configurations";
    public static final String PARAM_PUBLIC_TRANSPORT_INFO = "public_transport_info";
    /**
     * Four separate window timestamps, pickup start and end and dropoff start and end; none shares
     * text with PARAM_PICKUP_TS "pickup_ts" or PARAM_START_TS "start_ts".
     */
    public static final String PARAM_PICKUP_START_TIMESTAMP = "pickup_start_timestamp";
    public static final String PARAM_PICKUP_END_TIMESTAMP = "pickup_end_timestamp";
    public static final String PARAM_DROPOFF_START_TIMESTAMP = "dropoff_start_timestamp";
    public static final String PARAM_DROPOFF_END_TIMESTAMP = "dropoff_end_timestamp";
    /**
     * The key is "task_id"; the STOP in the identifier is not part of the wire text.
     */
    public static final String PARAM_STOP_TASK_ID = "task_id";
    /**
     * "time_to_cliff" differs from PARAM_CANCELLATION_CLIFF_TS "cancellation_cliff_ts" further
     * down; the two keys share only the word cliff.
     */
    public static final String PARAM_TIME_TO_CLIFF = "time_to_cliff";
    public static final String PARAM_TIME_TO_EXPIRY = "time_to_expiry";
    public static final String PARAM_BASE_PRICE = "base_price";
    public static final String PARAM_BASE_PRICE_MESSAGE = "base_price_message";
    public static final String PARAM_BOOKING_FEE = "booking_fee";
    public static final String PARAM_BOOKING_FEE_MESSAGE = "booking_fee_message";
    public static final String PARAM_EXTRA_PRICE = "extra_price";
    public static final String PARAM_TOLL_MESSAGE = "toll_message";
    public static final String PARAM_PRICE_CHANGE_TYPE = "price_change_type";
    /**
     * Two azimuth keys, heading and compass, plus PARAM_HEADING "heading" and PARAM_BEARING
     * "bearing" further down: four different fields, none an alias of another.
     */
    public static final String PARAM_HEADING_AZIMUTH = "heading_azimuth";
    public static final String PARAM_COMPASS_AZIMUTH = "compass_azimuth";
    public static final String PARAM_PERSON_NAME = "person_name";
    public static final String PARAM_SUPPORT_MANDATORY_EXPENSE = "support_mandatory_expense";
    public static final String PARAM_TAX = "tax";
    public static final String PARAM_EXPENSE_CODE_TYPE = "expense_code_type";
    public static final String PARAM_START_LOCATION = "start_location";
    public static final String PARAM_NUM_OF_COMPLETED_RIDES = "num_of_completed_rides";
    public static final String PARAM_ACTIONS = "actions";
    public static final String PARAM_COST = "cost";
    public static final String PARAM_NUMBER_OF_PASSENGERS = "number_of_passengers";
    public static final String PARAM_RIDE_COST_STR = "ride_cost_str";
    public static final String PARAM_ACTIONS_LIST = "actions_list";
    public static final String PARAM_START_ADDRESS = "start_address";
    public static final String PARAM_CURRENCY_CODE = "currency_code";
    public static final String PARAM_EXPENSE_CODE_DETAILS = "expense_code_details";
    public static final String PARAM_IS_CORPORATE_ONLY = "is_corporate_only";
    public static final String PARAM_VOUCHER_CODE = "voucher_code";
    public static final String PARAM_CURRENT_LOCATION = "current_location";
    public static final String PARAM_BODY = "body";
    public static final String PARAM_URL = "url";
    public static final String PARAM_IS_CUSTOM = "is_custom";
    public static final String PARAM_ACTION_VIEW_TYPE = "action_view_type";
    public static final String PARAM_ACTION_VIEW_TITLE = "action_view_title";
    public static final String PARAM_PAGE_HEADER = "page_header";
    public static final String PARAM_PAGE_SUB_HEADER = "page_sub_header";
    public static final String PARAM_SUBSCRIPTION_PURCHASE_OPTIONS = "subscription_purchase_options";
    public static final String PARAM_BUTTON_TEXT = "button_text";
    public static final String PARAM_PRICING_SCHEME = "pricing_scheme";
    public static final String PARAM_MODE = "mode";
    public static final String PARAM_ICON_ID = "icon_id";
    public static final String PARAM_FAQ_LINK = "faq_link";
    public static final String PARAM_CREDIT_AMOUNT_STR = "credit_amount_str";
    public static final String PARAM_SUPPORT_ANNOUNCEMENT = "support_announcement";
    public static final String PARAM_CLIENT_SPEC = "client_spec";
    public static final String PARAM_IS_RECURRING_PRESCHEDULE_ACTIVE = "is_recurring_preschedule_active";
    public static final String PARAM_CALL_REQ_STATUS = "call_req_status";
    public static final String PARAM_BOARDING_CODE = "boarding_code";
    public static final String PARAM_DEFAULT_PAYMENT_METHOD_ID = "default_payment_method_id";
    public static final String PARAM_ZOOM_TIME_IN_SECONDS = "zoom_time_in_seconds";
    public static final String PARAM_PRICING_BREAKDOWN = "pricing_breakdown";
    /**
     * The key is "payment_provider" without the TYPE word; PARAM_PAYMENT_TYPE "payment_type" and
     * PARAM_PAYMENT_METHOD_TYPE "payment_method_type" are other fields.
     */
    public static final String PARAM_PAYMENT_PROVIDER_TYPE = "payment_provider";
    public static final String PARAM_LINKS = "links";


    /**
     * The recurring-series endpoints for validate, book, edit and cancel share the prefix
     * "/ops/rider/proposal/prescheduled/recurring/", while PATH_GET_RECURRING_PRESCHEDULED_RIDE
     * uses "/ops/rider/ride/prescheduled/recurring/get", with ride in place of proposal, so a
     * prefix test on the first form does not catch it.
     */
    public static final String PATH_VALIDATE_RECURRING_PRESCHEDULED_RIDE = "/ops/rider/proposal/prescheduled/recurring/validate";
    public static final String PATH_BOOK_RECURRING_PRESCHEDULED_RIDE = "/ops/rider/proposal/prescheduled/recurring/book";
    public static final String PATH_EDIT_RECURRING_PRESCHEDULED_RIDE = "/ops/rider/proposal/prescheduled/recurring/edit";
    /**
     * Key text is "share_message"; PARAM_SOCIAL_SHARE_MSG is "share_msg", a different field.
     */
    public static final String PARAM_SHARE_MASSAGE = "share_message";
    public static final String PARAM_EVENT_DESCRIPTION = "event_description";
    public static final String PARAM_FEEDBACK_PARAMS = "feedback_params";
    public static final String PATH_CANCEL_RECURRING_PRESCHEDULED_RIDE = "/ops/rider/proposal/prescheduled/recurring/cancel";
    public static final String PARAM_RIDER_ID = "rider_id";
    public static final String PARAM_PROPOSAL_TYPE = "proposal_type";
    public static final String PARAM_RESPONSE_TITLE = "response_title";
    public static final String PARAM_BACK_BUTTON_TITLE = "back_button_title";
    public static final String PARAM_ACTION_BUTTON_TITLE = "action_button_title";
    public static final String PARAM_TERM_DAYS = "term_days";
    public static final String PARAM_AB_TESTS = "ab_tests";
    /**
     * A flag key using "number", while PATH_MASKED_PHONE_REQUEST and PARAM_MASKED_PHONE use
     * "phone".
     */
    public static final String PARAM_SHOW_MASKED_NUMBER = "show_masked_number";
    // Path

    public static final String PATH_CHECK_NEW_ACCOUNT_VALID_REQUEST = "/account/rider/check_availability";
    /**
     * Endpoint paths carry no scheme or host, start with a slash and have no trailing slash,
     * unlike the PATH_GOOGLE_ constants, which are complete https URLs. Most account endpoints sit
     * under "/account/rider/", but PATH_GET_CONFIGURATION_REQUEST uses "/account/general/" and a
     * few neighbours use "/ops/" or "/rider/trip/".
     */
    public static final String PATH_CREATE_ACCOUNT_REQUEST = "/account/rider/create";
    public static final String PATH_ADD_CREDIT_CARD_REQUEST = "/account/rider/credit_card/add";
    public static final String PATH_EDIT_CREDIT_CARD_REQUEST = "/account/rider/credit_card/edit";
    public static final String PATH_LOGIN_REQUEST = "/account/rider/login";
    public static final String PATH_LOGOUT = "/account/rider/logout";
    public static final String PATH_CHANGE_PASSWORD_REQUEST = "/account/rider/password/change";
    public static final String PATH_FORGOT_PASSWORD_REQUEST = "/account/rider/password/forgot";
    public static final String PATH_REMOVE_CREDIT_CARD_REQUEST = "/account/rider/credit_card/remove";
    public static final String PATH_GET_ACCOUNT_REQUEST = "/account/rider/get";
    public static final String PATH_UPDATE_PROFILE_REQUEST = "/account/rider/profile/update";
    public static final String PATH_USE_PROMO_CODE_REQUEST = "/account/rider/promo_code/apply";
    public static final String PATH_GET_RIDER_CONFIGURATION = "/account/rider/configuration";
    public static final String PATH_RESEND_EMAIL_VERIFICATION = "/account/rider/email/verification/resend";
    /**
     * Auto-refill sits under credit and auto-renew under subscription; the keys
     * PARAM_DO_AUTO_REFILL, PARAM_AUTOREFILL, PARAM_AUTO_RENEW, PARAM_AUTORENEW and
     * PARAM_AUTO_RENEW_SUBSCRIPTION spell these words with and without underscores, so each must
     * be matched exactly.
     */
    public static final String PATH_SET_AUTO_REFILL_REQUEST = "/account/rider/credit/autorefill";
    public static final String PATH_SET_AUTO_RENEW_REQUEST = "/account/rider/subscription/auto_renew";
    public static final String PATH_GET_CONFIGURATION_REQUEST = "/account/general/config/get";
    public static final String PATH_GET_POPUP_REQUEST = "/account/rider/pricing_scheme/popup";
    public static final String PATH_GET_ENJOY_THE_RIDE_SCREEN_STRINGS_REQUEST = "/account/rider/enjoy_ride/strings";
    public static final String PATH_GET_PASSENGERS_TYPES = "/rider/trip/plusonetypes/get";
    /**
     * Feature toggles are read from an /ops/rider path here, while
     * PATH_FEATURE_TOGGLE_STATE_REQUEST below changes state under "/ops/scheduler/featuretoggle/",
     * a different base segment and a word with no underscore.
     */
    public static final String PATH_GET_FEATURE_TOGGLES_REQUEST = "/ops/rider/feature_toggles/get";
    public static final String PATH_VALIDATE_NEW_PHONE = "/account/rider/phone/validate";
    public static final String PATH_CHECK_VERIFICATION = "/account/rider/phone/verification/check";
    public static final String PATH_START_VERIFICATION = "/account/rider/phone/verification/start";
    public static final String PATH_PRICING_INFO_REQUEST = "/account/rider/pricing/info";
    public static final String PATH_PERSONA_CHOOSE = "/account/rider/persona/choose";
    public static final String PATH_PERSONA_ADD = "/account/rider/persona/add";
    public static final String PATH_VALIDATE_EMAIL_FOR_PERSONA = "/account/rider/persona/validate_email";
    public static final String PATH_PERSONA_DELETE = "/account/rider/persona/delete";
    public static final String PATH_PERSONA_UPDATE = "/account/rider/persona/update";
    /**
     * These payment_method endpoints create a session, initialise a provider and list available
     * methods; PATH_GET_PAYMENT_TOKEN_REQUEST further down is an /ops/rider path for a client
     * token, outside this /account group.
     */
    public static final String PATH_GET_CREATE_PAYMENT_SESSION = "/account/rider/payment_method/create_session";
    public static final String PATH_GET_INIT_PAYMENT_PROVIDER = "/account/rider/payment_method/init_payment_provider";
    public static final String PATH_GET_AVAILABLE_PAYMENT_METHODS = "/account/rider/payment_method/available_methods";
    public static final String PATH_PURCHASE_MAKE = "/account/rider/purchase/make";
    /**
     * Live-support endpoints use action/execute, action_list/get and action_view/get, mixing
     * slashes and underscores; PATH_SUPPORT_ACTIONS_LIST near the end is a separate
     * "/rider/trip/support/action_list" path.
     */
    public static final String PATH_SUPPORT_EXECUTE_ACTION = "/account/rider/live_support/action/execute";
    public static final String PATH_SUPPORT_GET_ACTIONS = "/account/rider/live_support/action_list/get";
    public static final String PATH_SUPPORT_GET_ACTION_INFO = "/account/rider/live_support/action_view/get";
    public static final String PATH_EXTENDED_SUBSCRIPTION = "/account/rider/subscription/get";
    public static final String PATH_FEATURE_TOGGLE_STATE_REQUEST = "/ops/scheduler/featuretoggle/state/change";

    /**
     * The key names its unit, "timeslot_duration_sec", while the other timeslot keys end in _ts.
     */
    public static final String PARAM_TIMESLOT_DURATION_SEC = "timeslot_duration_sec";


    public static final String PARAM_NUMBER_OF_EVENTS = "number_of_events";
    public static final String PARAM_DROPOFF_COLOR = "dropoff_color";
    public static final String PARAM_ICON_COLOR = "icon_color";
    public static final String PARAM_TITLE_COLOR = "title_color";
    public static final String PARAM_SUPPORT_MULTIPLE_PROPOSALS = "support_multiple_proposals";
    public static final String PATH_GET_RECURRING_PRESCHEDULED_RIDE = "/ops/rider/ride/prescheduled/recurring/get";
    public static final String PARAM_PRESCHEDULED_RIDE_ID = "prescheduled_ride_id";
    public static final String PARAM_PRESCHEDULED_RIDES_COUNT = "prescheduled_rides_count";
    /**
     * Recurring-series keys all begin "prescheduled_recurring_series"; "_ride_details" differs
     * from "_ride" only by suffix, so a prefix match on the shorter one catches both.
     */
    public static final String PARAM_PRESCHEDULED_RECURRING_SERIES = "prescheduled_recurring_series";
    public static final String PARAM_PRESCHEDULED_RECURRING_SERIES_RIDES = "prescheduled_recurring_series_rides";
    public static final String PARAM_PRESCHEDULED_RECURRING_SERIES_ID = "prescheduled_recurring_series_id";
    public static final String PARAM_PRESCHEDULED_RECURRING_SERIES_RIDE = "prescheduled_recurring_series_ride";
    public static final String PARAM_PRESCHEDULED_RECURRING_SERIES_RIDE_DETAILS = "prescheduled_recurring_series_ride_details";
    /**
     * Plural "pickups" and "dropoffs"; PARAM_PICKUP and PARAM_DROPOFF are the singular forms and
     * different fields.
     */
    public static final String PARAM_STOP_PICKUPS = "pickups";
    public static final String PARAM_STOP_DROPOFFS = "dropoffs";
    public static final String PARAM_REQUESTED_RIDE_DETAILS = "requested_ride_details";
    public static final String PARAM_NEW_PERSONA_ID = "new_persona_id";
    public static final String PARAM_RESEND_TITLE = "resend_title";
    public static final String PARAM_PRICING_SCHEME_ID = "pricing_scheme_id";
    /**
     * Fee text and fee amount are separate keys, "cancellation_fee_str" and "cancellation_fee"
     * below, the same _str pairing seen with balance, ride_cost and amount.
     */
    public static final String PARAM_CANCELLATION_FEE_STR = "cancellation_fee_str";
    public static final String PARAM_FORCE_TO_UPDATE_CREDIT_CARD = "force_to_update_credit_card";
    public static final String PARAM_CANCELLATION_FEE = "cancellation_fee";
    public static final String PARAM_UPDATED_RIDER_PROFILE = "updated_rider_profile";
    public static final String PARAM_BUTTONS = "buttons";
    public static final String PARAM_STOP_LOCATION = "stop_location";
    public static final String PARAM_OPTIONS = "options";
    public static final String PARAM_CITY_NAME = "city_name";
    public static final String PARAM_CITY_CENTER = "city_center";
    public static final String PARAM_CITY_ID = "city_id";
    public static final String PARAM_DRIVER_PHONE_NUMBER = "driver_phone_number";
    /**
     * Card fields come as four separate encrypted keys, with expiration month and year apart;
     * PARAM_CARDHOLDER_NAME below is the only one in this group without the encrypted_ prefix.
     */
    public static final String PARAM_ENCRYPTED_CARD_NUMBER = "encrypted_card_number";
    public static final String PARAM_ENCRYPTED_CARD_EXPIRATION_YEAR = "encrypted_card_expiration_year";
    public static final String PARAM_ENCRYPTED_CARD_CVV = "encrypted_card_cvv";
    public static final String PARAM_ENCRYPTED_CARD_EXPIRATION_MONTH = "encrypted_card_expiration_month";
    public static final String PARAM_CARDHOLDER_NAME = "cardholder_name";
    public static final String PARAM_DEFAULT_CREDIT_CARD_ID = "default_credit_card_id";
    public static final String PARAM_SHOW_DRIVER_INFO_IN_WAIT_FOR_RIDE = "show_driver_info_in_wait_for_ride";
    public static final String PARAM_IS_KIOSK_MODE = "is_kiosk_mode";
    /**
     * camelCase "snappedPoints", like PARAM_SNAPPED_PLACE_ID "placeId" further down, matching the
     * field case of the road-snapping reply from PATH_GOOGLE_SNAP_TO_ROAD.
     */
    public static final String PARAM_SNAPPED_POINTS = "snappedPoints";
    /**
     * camelCase "pageId"; the next two social keys, "type" and "url", are the same text as
     * PARAM_TYPE and PARAM_URL, so only the identifiers mark them as social.
     */
    public static final String PARAM_SOCIAL_PAGE_ID = "pageId";
    public static final String PARAM_SOCIAL_TYPE = "type";
    public static final String PARAM_SOCIAL_SHARE_MSG = "share_msg";
    public static final String PARAM_SOCIAL_URL = "url";
    public static final String PARAM_SOCIAL_EMAIL_SUBJECT  = "share_via_email_subject";
    public static final String PARAM_SOCIAL_EMAIL_BODY = "share_via_email_body";
    public static final String PARAM_SOCIAL_FACEBOOK_PROMO_CODE = "share_on_facebook_with_promo_code";
    public static final String PARAM_ACCEPT_PROPOSAL_MESSAGE = "accept_proposal_message";
    public static final String PARAM_ALLOW_PRESCHEDULING_RIDES = "allow_prescheduling_rides";

    public static final String PARAM_BOARDING_PASS_TIME_STR = "boarding_pass_time_str";
    public static final String PARAM_BALANCE_RIDE_CREDIT = "balance_ride_credit";
    public static final String PARAM_BALANCE_RIDE_CREDIT_LEFT_STR = "balance_ride_credit_left_str";
    public static final String PARAM_AMOUNT_CHARGED_STR = "amount_charged_str";
    public static final String PARAM_AUTOREFILL = "autorefill";
    public static final String PARAM_AUTORENEW = "autorenew";
    public static final String PARAM_DESCRIPTION_PREFIX = "description_prefix";
    public static final String PARAM_POPUP_HEADER = "popup_header";
    public static final String PARAM_POPUP_MESSAGE = "popup_message";
    public static final String PARAM_RESPONSE_BUTTON_TEXT = "response_button_text";
    public static final String PARAM_SUBTEXT = "subtext";
    public static final String PARAM_OPTION_CONFIRMATION = "option_confirmation";
    public static final String PARAM_AMOUNT_STR = "amount_str";
    public static final String PARAM_OPTION_EXPLANATION = "option_explanation";
    public static final String PARAM_ACTIVE_SUBSCRIPTION = "active_subscription";
    public static final String PATH_ACCEPT_PROPOSAL_REQUEST = "/ops/rider/proposal/accept";
    /**
     * Feedback endpoints are "/ops/rider/ride/feedback", ".../feedbackparams" and, near the end,
     * ".../feedbackdetails"; the latter two extend the same word with no separator, so a prefix
     * test for ".../feedback" matches all three.
     */
    public static final String PATH_ADD_RIDE_FEEDBACK_REQUEST = "/ops/rider/ride/feedback";
    /**
     * The two cancel paths differ only in the segment after /ops/rider/, proposal versus ride, and
     * PATH_GET_CANCELLATION_DETAILS_REQUEST extends the ride cancel path with "/fee".
     */
    public static final String PATH_CANCEL_RIDE_PROPOSAL_REQUEST = "/ops/rider/proposal/cancel";
    public static final String PATH_CANCEL_RIDE_REQUEST = "/ops/rider/ride/cancel";
    public static final String PATH_FEEDBACK_PARAMS_REQUEST = "/ops/rider/ride/feedbackparams";
    public static final String PARAM_AVAILABLE_PAYMENT_METHODS_DETAILS = "available_payment_methods_details";
    public static final String PATH_GET_CANCELLATION_DETAILS_REQUEST = "/ops/rider/ride/cancel/fee";
    /**
     * PATH_SERVICE_AREA_REQUEST further down extends this city segment as
     * "/ops/rider/city/polygon/get", while PATH_MANUAL_SELECTION_WHITELISTS_REQUEST uses
     * "/ops/rider/polygon/whitelist", so polygon endpoints do not share one prefix.
     */
    public static final String PATH_GET_CITY_REQUEST = "/ops/rider/city/get";
    public static final String PATH_GET_COMMUTER_BENEFITS_REQUEST = "/account/rider/credit_card/commuter_benefits";
    public static final String PATH_GET_PAYMENT_TOKEN_REQUEST = "/ops/rider/payment_method/client_token/get";
    public static final String PATH_PAYMENT_HISTORY_REQUEST = "/ops/rider/payment/history";
    public static final String PATH_PROPOSAL_REQUEST = "/ops/rider/proposal/get";
    public static final String PARAM_CREDIT_PURCHASE_OPTION_NEW = "credit_purchase_options_new";
    public static final String PARAM_RIDE_SUMMARY = "ride_summary";
    public static final String PATH_GET_RIDES_SUMMARY_REQUEST = "/ops/rider/ride/summary";
    /**
     * PATH_HEARTBEAT_REQUEST and PATH_NON_IMPORTANT_HEARTBEAT_REQUEST share the prefix
     * "/ops/rider/heartbeat"; the heartbeat timeout ints near the end hold 30000 ms and 5000 ms.
     */
    public static final String PATH_HEARTBEAT_REQUEST = "/ops/rider/heartbeat";
    public static final String PATH_MASKED_PHONE_REQUEST = "/ops/rider/maskedphone";
    public static final String PATH_GET_SHARE_CONFIGURATIONS_REQUEST = "/account/rider/share/get";
    public static final String PARAM_SHARING_REFERRALS = "sharing_referrals_options";
    public static final String PARAM_SHARING_FOLLOW_US = "follow_us_options";
    public static final String PARAM_SHARING_INRIDE = "sharing_in_ride_options";
    public static final String PARAM_SUPPORT_EMAIL  = "support_email";
    public static final String PARAM_CALL_PLUS_ONE_TYPES_ON_LAUNCH = "call_plus_one_types_on_launch";

    public static final String PARAM_POINTS = "points";
    public static final String PARAM_ICON = "icon";
    public static final String PARAM_PRESCHEDULED_RIDES = "prescheduled_rides";
    public static final String PARAM_RIDE_DETAILS = "ride_details";
    public static final String PARAM_EXTRA_RIDER_PRICE = "extra_rider_price";
    public static final String PARAM_SUMMARY = "summary";


    public static final String PATH_NON_IMPORTANT_HEARTBEAT_REQUEST = "/ops/rider/heartbeat/non_important";
    public static final String PARAM_MAJOR_VERSION = "major_version";
    public static final String PARAM_ASK_TO_CHANGE_PASSWORD = "ask_to_change_password";
    public static final String PARAM_ASK_TO_UPGRADE_CLIENT = "ask_to_upgrade_client";
    public static final String PARAM_LAST_COMPLETED_RIDE_TS = "last_completed_ride_ts";
    public static final String PARAM_RIDE_INFO = "ride_info";
    public static final String PARAM_IS_CANCELED = "is_canceled";
    public static final String PARAM_POI_POINTS_OF_INTEREST = "points_of_interest";
    public static final String PARAM_PROMO_CODE_FIELD_PLACEHOLDER = "promo_code_field_placeholder";
    public static final String PARAM_DROPOFF_HEADER = "dropoff_header";
    public static final String PARAM_BOARD_RIDE_BUTTON_TEXT = "board_ride_button_text";
    public static final String PARAM_RIDE_REQUEST = "ride_request";
    /**
     * The text "id" equals PARAM_ID, and PARAM_POI_TITLE is "type_title", not "title", so POI
     * fields mix shared generic keys with their own.
     */
    public static final String PARAM_POI_ID = "id";
    public static final String PARAM_POI_TITLE = "type_title";
    public static final String PARAM_SHOW_ONCE = "show_once";

    public static final String PARAM_BOOKING_PICKUP_HEADER = "booking_pickup_header";
    public static final String PARAM_BOOKING_COST_HEADER = "booking_cost_header";
    public static final String PARAM_BOOKING_ETA_HEADER = "booking_eta_header";

    // POI options
    public static final String PARAM_TYPE = "type";
    /**
     * "type" is held by PARAM_TYPE, PARAM_SOCIAL_TYPE and PARAM_POI_TYPE, "types" by PARAM_TYPES
     * and PARAM_POI_TYPES, and this "short_description" and the next "description" equal
     * PARAM_SHORT_DESCRIPTION and PARAM_DESCRIPTION; the POI grouping exists only in the
     * identifiers.
     */
    public static final String PARAM_POI_SHORT_DESCRIPTION = "short_description";
    public static final String PARAM_POI_DESCRIPTION = "description";
    public static final String PARAM_POI_IS_FAVORITE = "is_favorite";
    public static final String PARAM_POI_DETAILED_IDENTIFIER = "detailed_point_identifier";
    public static final String PARAM_POI_IS_ON_MAP = "is_on_map";
    public static final String PATH_GET_POI = "/rider/trip/poi/get";
    /**
     * The key is singular, "display_configuration", while the identifier ends in CONFIGURATIONS.
     */
    public static final String PARAM_POI_DISPLAY_CONFIGURATIONS = "display_configuration";
    public static final String PARAM_DESCRIPTION_LABEL = "description_label";
    public static final String PARAM_ROUTES = "routes";

    public static final String PARAM_POLYGON_ID = "polygon_id";
    public static final String PARAM_POLYGONS = "polygons";
    public static final String PARAM_POLYGON_SETTINGS = "polygon_settings";
    public static final String PARAM_COLOR = "color";
    public static final String PARAM_OUTER_RADIUS = "outer_radius";
    public static final String PARAM_INNER_RADIUS = "inner_radius";
    public static final String PARAM_IS_SERVICE_ACTIVE = "is_service_active";
    public static final String PARAM_ZD_ACCOUNT_KEY = "zd_account_key";
    public static final String PARAM_POI_TYPES = "types";

    // proposal
    public static final String PARAM_ORIGIN = "origin";
    public static final String PARAM_DESTINATION = "destination";
    /**
     * Same text "n_passengers" as PARAM_N_PASSENGERS further down; both names read one field.
     */
    public static final String PARAM_STOP_NUM_PASSENGERS = "n_passengers";
    public static final String PARAM_SKIP_SET_PICKUP = "skip_set_pickup";
    public static final String PARAM_BOARDING_PASS_INSTRUCTIONS = "boarding_pass_instructions";
    public static final String PARAM_CALL_TO_ACTION = "call_to_action";
    public static final String PARAM_WAV_INFO = "wav_info";
    public static final String PARAM_FEEDBACK_RIDE = "feedback_ride";
    public static final String PARAM_FEEDBACK_RESPONSE_TEXT = "feedback_response_text";
    public static final String PARAM_TOTAL = "total";
    /**
     * "client_token" differs from PAYMENT_TOKEN "token" and PARAM_AUTH_TOKEN "auth_token"; three
     * separate fields.
     */
    public static final String PARAM_CLIENT_TOKEN = "client_token";
    public static final String PARAM_ACCT_TYPE = "acct_type";
    public static final String PATH_POST_RIDE_REQUEST = "/ops/rider/ride/post_ride_data/get";
    public static final String PARAM_EXISTING_RIDER = "existing_rider";
    /**
     * Editing a single prescheduled ride; PATH_VALIDATE_PRESCHEDULED_RIDE_REQUEST,
     * PATH_BOOK_PRESCHEDULED_RIDE_REQUEST and PATH_CANCEL_PRESCHEDULED_RIDE_REQUEST share its
     * "/ops/rider/proposal/prescheduled/" prefix.
     */
    public static final String PATH_EDIT_PRESCHEDULED_RIDE_REQUEST = "/ops/rider/proposal/prescheduled/edit";
    public static final String PARAM_POST_BOOK_THIS_RIDE = "post_book_this_ride";
    public static final String PARAM_PRESCHEDULED_SELECTOR_HEADER = "prescheduled_selector_header";
    public static final String PARAM_PRESCHEDULED_SELECTOR_SUB_HEADER = "prescheduled_selector_sub_header";
    public static final String PARAM_PRESCHEDULED_SELECTOR_CALL_TO_ACTION = "prescheduled_selector_call_to_action";

    // WAV
    public static final String PARAM_WAV_TITLE = "wav_title";
    public static final String PARAM_WAV_MESSAGE = "wav_message";
    public static final String PARAM_WAV_APP_LINK = "wav_app_link";
    public static final String PARAM_WAV_WEB_LINK = "wav_web_link";
    /**
     * Plain "address", distinct from PARAM_FORMATTED_ADDRESS, PARAM_START_ADDRESS,
     * PARAM_END_ADDRESS, PARAM_ORIGIN_ADDRESS and PARAM_DESTINATION_ADDRESS.
     */
    public static final String PARAM_ADDRESS = "address";

    // Web API for google maps
    public static final String PATH_GOOGLE_GEOCODER = "https://maps.googleapis.com/maps/api/geocode/json";
    /**
     * Like the geocoder URL above, this has no query string, so the first parameter follows "?":
     * PATH_GOOGLE_GEOCODER + "?" + PARAM_LATLNG + "=32.1,34.8" gives
     * ".../geocode/json?latlng=32.1,34.8". The street-view metadata reply carries "status" and
     * "pano_id", read with PARAM_STATUS and PARAM_PANO_ID.
     */
    public static final String PATH_GOOGLE_STREETVIEW_METADATA = "https://maps.googleapis.com/maps/api/streetview/metadata";
    /**
     * No query string either, so parameters start with "?"; PARAM_INPUT carries the typed text and
     * the reply's list sits under PARAM_PREDICTIONS.
     */
    public static final String PATH_GOOGLE_AUTOCOMPLETE_WEB = "https://maps.googleapis.com/maps/api/place/autocomplete/json";
    /**
     * Unlike the maps.googleapis.com URLs around it, this one is on roads.googleapis.com under a
     * /v1/ path, so a check on the host alone does not group all the map-service URLs.
     */
    public static final String PATH_GOOGLE_SNAP_TO_ROAD = "https://roads.googleapis.com/v1/snapToRoads";
    /**
     * Already carries "?fields=geometry,name", so further parameters join with "&":
     * PATH_GOOGLE_PLACES + "&" + PARAM_GOOGLE_PLACE_ID + "=abc" gives
     * ".../details/json?fields=geometry,name&placeid=abc", while a second "?" would become part of
     * the fields value. Only geometry and name are asked for, so other detail fields are absent
     * from the reply.
     */
    public static final String PATH_GOOGLE_PLACES = "https://maps.googleapis.com/maps/api/place/details/json?fields=geometry,name";
    /**
     * Already sets mode=walking and alternatives=false, so extra parameters join with "&" and the
     * reply's routes list is expected to hold a single route; its keys here are routes, legs,
     * steps, polyline, start_location and end_location.
     */
    public static final String PATH_GOOGLE_WALKING_DIRECTIONS = "https://maps.googleapis.com/maps/api/directions/json?mode=walking&alternatives=false";

    /**
     * Word order matters: these are "opening_timeslot_ts" and "closing_timeslot_ts", while
     * PARAM_TIMESLOT_OPENING_TS further down is "timeslot_opening_ts", a different key.
     */
    public static final String PARAM_OPENING_TIMESLOT_TS = "opening_timeslot_ts";
    public static final String PARAM_CLOSING_TIMESLOT_TS = "closing_timeslot_ts";
    public static final String PARAM_SUPPORTS_REDEEM = "supports_redeem";
    public static final String PARAM_IS_DEFAULT = "is_default";
    public static final String PARAM_WAIVED = "waived";
    public static final String PARAM_GET_HELP_TEXT = "get_help_text";

    // Google geometry locations
    public static final String PARAM_NORTHEAST = "northeast";
    /**
     * northeast and southwest are the corner keys inside the viewport and bounds objects of the
     * geocoding and directions replies.
     */
    public static final String PARAM_SOUTHWEST = "southwest";

    public static final String PATH_RIDE_HISTORY_DETAILS_REQUEST = "/ops/rider/ride/details";

    /**
     * short_name pairs with PARAM_LONG_NAME "long_name", the two name forms of an address
     * component in the geocoding reply; PARAM_SHORT_DESCRIPTION here equals
     * PARAM_POI_SHORT_DESCRIPTION.
     */
    public static final String PARAM_SHORT_NAME = "short_name";
    public static final String PARAM_AUTO_RENEW = "auto_renew";
    public static final String PARAM_SHORT_DESCRIPTION = "short_description";

    /**
     * Surcharge amount, its cents form and a waive threshold are three keys;
     * PARAM_PAYMENT_TYPE_SURCHARGE_MESSAGE further down is a fourth.
     */
    public static final String PARAM_PAYMENT_TYPE_SURCHARGE = "payment_type_surcharge";
    public static final String PARAM_PAYMENT_TYPE_SURCHARGE_CENTS = "payment_type_surcharge_cents";
    public static final String PARAM_WAIVE_SURCHARGE_THRESHOLD = "waive_surcharge_threshold";

    public static final String PARAM_BUY_SUBSCRIPTION_INFO = "buy_subscription_info";
    public static final String PARAM_BUY_MORE_CREDIT_STR = "buy_more_credit_str";
    public static final String PARAM_BUY_RIDES_INFO = "buy_rides_info";
    public static final String PARAM_BUY_MORE_RIDE_CREDIT_HEADER = "buy_more_ride_credit_header";
    /**
     * The key is "multiple_currency_str", ending in _str though the identifier says MESSAGE.
     */
    public static final String PARAM_MULTIPLE_CURRENCY_MESSAGE = "multiple_currency_str";

    public static final String PARAM_SHOW_SHORTCUT_TO_LIVE_SUPPORT_IN_RIDE_SCREEN = "show_shortcut_to_live_support_in_ride_screen";
    public static final String PARAM_SHOW_ADDITIONAL_ACTIONS_IN_LIVE_SUPPORT = "show_additional_actions_in_live_support";
    public static final String PARAM_SHOW_SHORTCUT_TO_LIVE_SUPPORT_IN_WAIT_FOR_RIDE_SCREEN = "show_shortcut_to_live_support_in_wait_for_ride_screen";
    public static final String PARAM_LIVE_SUPPORT_FTS = "live_support_fts";
    public static final String PARAM_HELP_CENTER_URL = "help_center_url";
    public static final String PARAM_SHOW_HELP_CENTER = "show_help_center";
    /**
     * The key is just "contact"; PARAM_CONTACT_US "contact_us" is separate.
     */
    public static final String PARAM_CONTACT_DETAILS = "contact";
    public static final String PARAM_LIVE_SUPPORT_COMPONENT = "live_support_component";
    public static final String PARAM_INTERPOLATE = "interpolate";

    public static final String PARAM_DROPOFF_SUB_HEADER = "dropoff_sub_header";
    public static final String PARAM_VAN_DESCRIPTION_FIRTS_STR = "van_description_first_str";
    public static final String PARAM_VAN_DESCRIPTION_SECOND_STR = "van_description_second_str";
    public static final String PARAM_PLUS_ONE_TYPES = "plus_one_types";
    public static final String PARAM_PERSONAL_METER_INFO = "personal_meter_info";
    public static final String PARAM_METER = "meter";
    public static final String PARAM_STARS_DETAILS = "stars_details";
    public static final String PARAM_CLIENT_STATE = "client_state";
    public static final String PATH_GET_ROUTE = "/ops/rider/route/get";
    public static final String PARAM_SERVER_PROVIDER = "server_provider";
    public static final String PARAM_SECONDS_TO_NO_SHOW = "seconds_to_no_show";
    /**
     * should_verify_phone and should_verify_phone_on_edit are separate keys from
     * PARAM_VERIFY_PHONE_ON_SIGNUP and PARAM_VERIFY_PHONE_ON_EDIT near the end, whose texts begin
     * "perform_sms_verification"; reading one pair says nothing about the other.
     */
    public static final String PARAM_SHOULD_VERIFY_PHONE = "should_verify_phone";
    public static final String PARAM_SHOULD_VERIFY_PHONE_ON_EDIT = "should_verify_phone_on_edit";
    public static final String PARAM_PREVENT_RIDERS_FROM_CANCELLING_A_LIVE_RIDE  = "prevent_riders_from_cancelling_a_live_ride";
    public static final String PARAM_LONG_ETA_DIFF_MSG = "long_eta_diff_msg";
    public static final String PARAM_IS_APPROACHING_DROPOFF = "is_approaching_dropoff";
    /**
     * The key adds a "client_" prefix, "client_battery_level", which the identifier leaves out.
     */
    public static final String PARAM_BATTERY_LEVEL = "client_battery_level";
    /**
     * On the wire these spell dropoff in full: "dropoff_eta_info" and "dropoff_eta_texts".
     */
    public static final String PARAM_DO_ETA_INFO = "dropoff_eta_info";
    public static final String PARAM_DO_ETA_TEXTS = "dropoff_eta_texts";
    public static final String PARAM_IS_DO_ETA_PREDICTED_BY_ALGO = "is_do_eta_predicted_by_algo";

    /**
     * Declared as ArrayList<PaymentMethodType> and filled by the PaymentMethodList constructor, so
     * PaymentMethodList is a subclass of ArrayList<PaymentMethodType>. final pins only the
     * reference: add or remove calls from any class change the one shared list for every reader,
     * and ArrayList has no locking of its own. It is built once, at class initialization, and is
     * unrelated to the key PARAM_SUPPORTED_PAYMENT_METHODS.
     */
    public static final ArrayList<PaymentMethodType> SUPPORTED_PAYMENT_METHODS = new PaymentMethodList();

    public static final String PARAM_CARD_DETAILS = "card_details";
    public static final String PARAM_EMAIL_VERIFICATION_STATE = "email_verification_state";
    /**
     * No PARAM_ prefix, though it holds a snake-case key-like string; search by value when tracing
     * it.
     */
    public static final String EMAIL_VERIFICATION_POPUP = "email_verification_popup";

    public static final String PARAM_ENRICHMENT_DATA = "enrichment_data";
    public static final String PARAM_NEW_CREDIT_CARD = "new_credit_card";
    /**
     * The key spells out "max_number_of_credit_cards_per_rider", while the identifier abbreviates.
     */
    public static final String PARAM_MAX_NUM_OF_CC = "max_number_of_credit_cards_per_rider";

    /**
     * Two cent amounts, to pay and granted; neither is "amount" (PARAM_AMOUNT) nor "amount_str"
     * (PARAM_AMOUNT_STR).
     */
    public static final String PARAM_AMOUNT_TO_PAY_IN_CENTS = "amount_to_pay_in_cents";
    public static final String PARAM_AMOUNT_GRANTED_IN_CENTS = "amount_granted_in_cents";

    /**
     * The TAG_NAME_ strings repeat the text of PARAM_CITY_ID, PARAM_CITY_NAME, PARAM_DRIVER_ID,
     * PARAM_RIDE_ID, PARAM_RIDER_EMAIL, PARAM_RIDER_ID and PARAM_RIDER_PHONE; only "pu_eta" and
     * "issue_type" are new, and editing one copy does not edit its twin.
     */
    public static final String TAG_NAME_CITY_ID = "city_id";
    public static final String TAG_NAME_CITY_NAME = "city_name";
    public static final String TAG_NAME_DRIVER_ID = "driver_id";
    public static final String TAG_NAME_RIDE_ID = "ride_id";
    public static final String TAG_NAME_PU_ETA = "pu_eta";
    public static final String TAG_NAME_RIDER_EMAIL = "rider_email";
    public static final String TAG_NAME_RIDER_ID = "rider_id";
    public static final String TAG_NAME_RIDER_PHONE = "rider_phone";
    public static final String TAG_NAME_ISSUE_TYPE = "issue_type";

    /**
     * Singular "last_event_ts" despite EVENTS in the identifier; PARAM_EVENT_TS "event_ts" is
     * another field.
     */
    public static final String PARAM_LAST_EVENTS_TS = "last_event_ts";
    public static final String PARAM_EDIT_ALL = "edit_all";

    public static final String PARAM_FREE_TEXT_TITLE = "free_text_title";
    public static final String PARAM_FREE_TEXT_PLACEHOLDER = "free_text_placeholder";
    public static final String PARAM_FREE_TEXT_PROMPT = "free_text_prompt";

    public static final String PARAM_POP_UP_TEXT = "pop_up_text";
    public static final String PARAM_POP_UP_DISPLAY = "pop_up_display";
    public static final String PARAM_GENERIC_PAYMENT_METHOD = "generic_payment_method";
    public static final String PARAM_PAYMENT_METHOD_ID = "payment_method_id";
    public static final String PARAM_NICKNAME = "nickname";
    public static final String PARAM_ERROR_MESSAGE = "error_message";
    public static final String PARAM_CPO_ID = "cpo_id";
    /**
     * Validation for a single prescheduled ride; the recurring counterpart is
     * PATH_VALIDATE_RECURRING_PRESCHEDULED_RIDE, ending "/recurring/validate".
     */
    public static final String PATH_VALIDATE_PRESCHEDULED_RIDE_REQUEST = "/ops/rider/proposal/prescheduled/validate";

    public static final String PARAM_WHITELIST_TYPE = "whitelist_type";
    public static final String PARAM_POLYGONS_LIST = "polygons_list";
    public static final String PARAM_DESTINATION_ADDRESS = "destination_address";
    public static final String PARAM_VAN_IDENTIFIER = "van_identifier";
    public static final String PARAM_TRIP_FEATURE_TOGGLES = "trip_feature_toggles";
    public static final String PARAM_MERGED_POLYGONS = "merged_polygons";
    /**
     * Three polygon-id list keys: allowed destination, excluded destination and excluded origin;
     * no allowed-origin key exists in this class.
     */
    public static final String PARAM_ALLOWED_DEST_POLYGON_IDS = "allowed_dest_polygon_ids";
    public static final String PARAM_EXCLUDED_DEST_POLYGON_IDS = "excluded_dest_polygon_ids";
    public static final String PARAM_EXCLUDED_ORIGIN_POLYGON_IDS = "excluded_origin_polygon_ids";
    public static final String PARAM_SHOW_TABOOLA_NEWSFEED = "show_taboola_newsfeed";
    public static final String PARAM_SHOW_NOTIFICATIONS_CENTER = "show_notification_center";
    public static final String PARAM_TABOOLA_NEWSFEED = "taboola_newsfeed";
    public static final String PARAM_TABOOLA_PUBLISHER_ID = "taboola_publisher_id";


    /**
     * Custom header names "rbzid" and "X-rider-account-data"; HEADER_TIMEOUT is a header called
     * "timeout" and is distinct from the int timeout fields near the end.
     */
    public static final String HEADER_REBLAZE_ID = "rbzid";
    public static final String HEADER_RIDER_ACCOUNT_DATA = "X-rider-account-data";
    public static final String HEADER_TIMEOUT = "timeout";
    public static final String HEADER_ACCEPT_LANGUAGE = "Accept-Language";

    /**
     * HTTP treats header names case-insensitively, so lower-case "content-type" and mixed-case
     * "Accept-Language" both work on the wire; a Java Map lookup with these strings is
     * case-sensitive, though, and misses a differently cased header.
     */
    public static final String HEADER_CONTENT_TYPE = "content-type";

    /**
     * Tipping endpoints "/ops/rider/ride/tipping" and ".../tipping/post_ride"; the second extends
     * the first, so a prefix test on the first matches both.
     */
    public static final String PATH_RIDE_TIPPING_REQUEST = "/ops/rider/ride/tipping";
    public static final String PATH_POST_RIDE_TIPPING_REQUEST = "/ops/rider/ride/tipping/post_ride";

    /**
     * "direct_amount" pairs with PARAM_DIRECT_AMOUNT_STR "direct_amount_str"; separate fields.
     */
    public static final String PARAM_DIRECT_AMOUNT = "direct_amount";
    /**
     * The passenger-count-change endpoints share "/rider/trip/passengercountchange/": estimate
     * here, and update, confirmed, dismissed and rebook further down.
     */
    public static final String PATH_ESTIMATE_PASSENGER_COUNT_CHANGE = "/rider/trip/passengercountchange/estimate";

    public static final String PARAM_SUPPORT_FLEX = "support_flex";
    public static final String PARAM_SUPPORT_TRAVEL_REASONS = "support_travel_reasons";
    public static final String PARAM_SUPPORT_VIA_PRIVATE = "support_via_private";
    public static final String PARAM_CAPACITY = "capacity";

    /**
     * "title" is also the driver-state title key; "subtitle" has no underscore, unlike the
     * driver-state "sub_title".
     */
    public static final String PARAM_TITLE = "title";
    public static final String PARAM_SUBTITLE = "subtitle";

    public static final String PARAM_IS_BACKGROUND = "is_background";
    public static final String PARAM_AUTOFILL_DETAILS_SIGNUP_ANDROID = "autofill_details_signup_android";
    public static final String PARAM_DEPARTMENT = "department";

    /**
     * These match fields of the map-service replies: viewport in geocoding geometry, and polyline,
     * steps and end_location inside directions legs.
     */
    public static final String PARAM_VIEWPORT = "viewport";
    public static final String PARAM_POLYLINE = "polyline";
    public static final String PARAM_STEPS = "steps";
    public static final String PARAM_END_LOCATION = "end_location";

    public static final String PARAM_EXECUTE_ACTION = "execute_action";
    public static final String PARAM_CANCELLATION = "cancellation";

    public static final String PARAM_POSSIBLE = "possible";
    public static final String PARAM_CANCELLATION_SPEC = "cancellation_spec";
    public static final String PARAM_CANCELLATION_CLIFF_TS = "cancellation_cliff_ts";

    public static final String PARAM_MY_IDENTITY = "my_identity";
    public static final String PARAM_NEW_IDENTITY = "new_identity";

    public static final String PARAM_SPREAD_THE_LOVE_HEADER = "spread_the_love_header";
    public static final String PARAM_SPREAD_THE_LOVE_SUB_HEADER = "spread_the_love_sub_header";
    /**
     * "referee_first_name" and PARAM_REFERRER_FIRST_NAME "referrer_first_name" differ by only a
     * few letters; mixing them reads the other party's name.
     */
    public static final String PARAM_REFEREE_FIRST_NAME = "referee_first_name";
    public static final String PARAM_REFERRAL_CODE = "referral_code";

    /**
     * The eight standard HTTP method tokens in upper case; HTTP method names are case-sensitive,
     * so "get" does not equal METHOD_GET and is not the same method on the wire.
     */
    public static final String METHOD_GET = "GET";
    public static final String METHOD_HEAD = "HEAD";
    public static final String METHOD_POST = "POST";
    public static final String METHOD_PUT = "PUT";
    public static final String METHOD_DELETE = "DELETE";
    public static final String METHOD_TRACE = "TRACE";
    public static final String METHOD_OPTIONS = "OPTIONS";
    public static final String METHOD_PATCH = "PATCH";

    /**
     * The version value as the text "1", next to the key PARAM_API_VERSION; compare with equals,
     * or parse it first if a number is needed.
     */
    public static final String SUPPORT_API_VERSION = "1";
    public static final String PARAM_CITY_INFO = "city_info";

    public static final String PATH_TRAVEL_REASONS = "/rider/trip/travelreasons/get";

    /**
     * Upper-case "OK"; lower-case "ok" does not equal it under String.equals.
     */
    public static final String PARAM_OK = "OK";


    public static final String PARAM_ILLEGAL_PHONE = "illegal_phone";

    //service area
    public static final String PATH_SERVICE_AREA_REQUEST = "/ops/rider/city/polygon/get";

    /**
     * Passenger-count keys current, new, old, minimum, maximum and maximum total are each their
     * own field; PARAM_NUMBER_OF_PASSENGERS and "n_passengers" are further separate keys.
     */
    public static final String PARAM_CURRENT_PASSENGERS_COUNT = "current_passengers_count";
    public static final String PARAM_NEW_COUNT = "new_count";
    public static final String PARAM_OLD_COUNT = "old_count";
    public static final String PARAM_MINIMUM_PASSENGERS_COUNT = "minimum_passengers_count";
    public static final String PARAM_MAXIMUM_PASSENGERS_COUNT = "maximum_passengers_count";
    public static final String PARAM_MAXIMUM_TOTAL_PASSENGERS_COUNT = "maximum_total_passengers_count";
    /**
     * "phone" differs from PARAM_PHONE_NUMBER "phone_number" and PARAM_RIDER_PHONE "rider_phone".
     */
    public static final String PARAM_PHONE = "phone";
    public static final String PATH_UPDATE_PASSENGER_COUNT_CHANGE = "/rider/trip/passengercountchange/update";
    public static final String PATH_CONFIRM_PASSENGER_COUNT_CHANGE = "/rider/trip/passengercountchange/confirmed";
    public static final String PATH_DISMISS_PASSENGER_COUNT_CHANGE = "/rider/trip/passengercountchange/dismissed";
    public static final String PATH_REBOOK_PASSENGER_COUNT_CHANGE = "/rider/trip/passengercountchange/rebook";

    /**
     * Not final, so any class may assign it and every later reader sees the new value; 30 * 1000
     * evaluates to 30000 milliseconds. Unlike the String constants, reading it triggers this
     * class's initialization and the value is not copied into callers at compile time.
     */
    public static int HEART_BEAT_TIMEOUT_IN_MILLIS = 30 * 1000; // 30 sec
    /**
     * Same 30000 ms as the heartbeat timeout but a separate field, so assigning one leaves the
     * other at 30000.
     */
    public static int DEFAULT_TIMEOUT_IN_MILLIS = 30 * 1000; // 30 sec
    /**
     * 5 * 1000 = 5000 ms, one sixth of the 30000 ms heartbeat timeout; also not final and shared
     * by every reader.
     */
    public static int HEART_BEAT_SOCKET_TIMEOUT_IN_MILLIS = 5 * 1000; // 5 sec

    /**
     * The key text adds "internal_", "show_internal_poi_overlay_on_rider_map", and the next one
     * reads "show_map_points_of_interest_in_ride"; neither matches its identifier word for word.
     */
    public static final String PARAM_SHOW_POI_OVERLAY_ON_RIDER_MAP = "show_internal_poi_overlay_on_rider_map";
    public static final String PARAM_SHOW_POI_IN_RIDE = "show_map_points_of_interest_in_ride";
    public static final String PARAM_SHOW_GSV_IN_BOARDING_PASS = "show_gsv_in_boarding_pass";

    /**
     * gsv_lat, gsv_lng and gsv_heading use the short lat and lng forms and are separate from
     * PARAM_LAT, PARAM_LNG and PARAM_HEADING.
     */
    public static final String PARAM_GSV_LAT = "gsv_lat";
    public static final String PARAM_GSV_LNG = "gsv_lng";
    public static final String PARAM_GSV_HEADING = "gsv_heading";
    public static final String PARAM_PANO_ID = "pano_id";

    public static final String PARAM_QR_CODE = "qr_code";

    public static final String PARAM_RIDER_SERVICE_FLAG = "rider_service_flag";

    public static final String PARAM_VAN_INFO = "van_info";
    public static final String PARAM_VAN_TYPE = "van_type";
    public static final String PARAM_VAN_VISUAL_ID = "van_visual_id";
    public static final String PARAM_EXTRA_RIDER_MESSAGE = "extra_rider_message";

    /**
     * Ends in "uri", while PARAM_INTEGRATION_REDIRECT_URL below is "redirect_url"; both
     * identifiers say URL, but the two keys differ by one letter.
     */
    public static final String PARAM_REDIRECT_URL = "redirect_uri";

    // integrations
    public static final String PARAM_INTEGRATIONS = "integrations";
    public static final String PARAM_INTEGRATION_REDIRECT_URL = "redirect_url";
    public static final String PARAM_INTEGRATION_LOGIN_URL = "login_url";

    public static final String PARAM_TIMESLOT_OPENING_TS = "timeslot_opening_ts";
    public static final String PARAM_TIMESLOT_FORMAT_TYPE = "timeslot_format_type";

    public static final String PARAM_EXTERNAL_ACCOUNT_USER_ID = "external_account_user_id";
    public static final String PARAM_EXTERNAL_ACCOUNT_SERVICE_NAME = "external_account_service_name";
    
    public static final String PARAM_SHOW_CHAT_SUPPORT_ICON = "show_chat_support_icon";

    public static final String PARAM_PERSONAL_METER = "personal_meter";
    public static final String PARAM_POST_SET_PICKUP = "post_set_pickup";

    public static final String PARAM_SHOW_PUBLIC_TRANSPORT_WFR = "show_public_transport_wfr";
    public static final String PARAM_PAYMENT_EVENTS = "payment_events";
    public static final String PARAM_CLIENT_ENCRYPTION_KEY = "client_enc_key";

    // override suspicious email
    public static final String PARAM_OVERRIDE_SUSPICIOUS_EMAIL = "override_suspicious_email";
    public static final String PARAM_SHOULD_ENABLE_FORTER_SDK = "should_enable_forter_sdk";

    /**
     * Key "supported_payment_methods" for payloads; a different thing from the
     * SUPPORTED_PAYMENT_METHODS list field.
     */
    public static final String PARAM_SUPPORTED_PAYMENT_METHODS = "supported_payment_methods";

    /**
     * Endpoint "/ops/rider/payment/breakdown"; the reply key PARAM_PRICING_BREAKDOWN is
     * "pricing_breakdown", with no payment word.
     */
    public static final String PATH_GET_PRICE_BREAKDOWN_REQUEST = "/ops/rider/payment/breakdown";
    public static final String PARAM_STOP_POINT_ID = "stop_point_id";
    public static final String PARAM_TOLL_HEADER = "toll_header";
    public static final String PARAM_BREAKDOWN_HEADER = "breakdown_header";
    public static final String PARAM_TOLL_ROAD_TEXT = "toll_road_text";

    /**
     * Payment-terminal keys; PARAM_PAYMENT_CLIENT_DATA_RESULT is "result", the same text as
     * PARAM_RESULT, so a lookup by either name reads the same field.
     */
    public static final String PARAM_PAYMENT_TERMINAL_NUMBER = "terminal_number";
    public static final String PARAM_PAYMENT_API_URL = "api_url";
    public static final String PARAM_PAYMENT_CURRENCY_NAME = "currency_name";
    public static final String PARAM_PAYMENT_CLIENT_DATA = "client_data";
    public static final String PARAM_PAYMENT_CLIENT_DATA_RESULT = "result";

    public static final String PARAM_ABOVE_CC_TEXT = "above_cc_text";
    public static final String PARAM_ACCOUNT = "account";
    public static final String PARAM_ACTION_DATA = "action_data";
    public static final String PARAM_ACTION_ICON_ID = "action_icon_id";
    public static final String PARAM_ACTION_ID = "action_id";
    public static final String PARAM_ACTION_LIST = "action_list";
    public static final String PARAM_ACTION_PARAMETERS = "action_parameters";
    public static final String PARAM_ALLOW_KIOSK_BOOKING = "allow_kiosk_booking";
    public static final String PARAM_ANNOUNCEMENT = "announcement";
    public static final String PARAM_ANNOUNCEMENT_ID = "announcement_id";
    public static final String PARAM_AUTOREFILL_CONFIRMATION_TEXT = "autorefill_confirmation_text";
    public static final String PARAM_AUTOREFILL_HEADER = "autorefill_header";
    public static final String PARAM_AUTOREFILL_SUB_HEADER = "autorefill_sub_header";
    public static final String PARAM_AUTO_RENEW_SUBSCRIPTION = "auto_renew_subscription";
    public static final String PARAM_BACKGROUND_COLOR = "background_color";
    public static final String PARAM_BASE_PRICE_CENTS = "base_price_cents";
    public static final String PARAM_BEARING = "bearing";
    public static final String PARAM_BLOCK_EDIT_RECURRING_RIDES = "block_edit_prescheduled_recurring_rides";
    public static final String PARAM_BLOCK_ON_DEMAND_BOOKING = "block_on_demand_booking";
    public static final String PARAM_BOTTOM_IMAGE_ID = "bottom_image_id";
    public static final String PARAM_BOUNDS = "bounds";
    public static final String PARAM_CANCEL_RIDE_BUTTON_TEXT = "cancel_ride_button_text";
    public static final String PARAM_CATEGORY_LABEL = "category_label";
    public static final String PARAM_CC_NAME = "cc_name";
    public static final String PARAM_CLIENT_TS = "client_ts";
    public static final String PARAM_COMMUTER_BENEFIT_BINS = "commuter_benefits_bins";
    public static final String PARAM_CONFIG_STRINGS = "config_strings";
    public static final String PARAM_CONFIRMATION_BUTTON_TITLE = "confirmation_button_title";
    public static final String PARAM_CONFIRMATION_TEXT = "confirmation_text";
    public static final String PARAM_CONFIRMATION_TYPE_RESERVED = "R";
    public static final String PARAM_CONFIRMATION_TYPE_UNRESERVED = "UR";
    public static final String PARAM_CONTACT_US = "contact_us";
    public static final String PARAM_CORNER = "corner";
    public static final String PARAM_CORNER_SHORT_DESCRIPTION = "corner_short_description";
    public static final String PARAM_CREDIT_CARD = "credit_card";
    public static final String PARAM_CREDIT_CARDS_DETAILS = "credit_cards_details";
    public static final String PARAM_CREDIT_CARD_DETAILS = "credit_card_details";
    public static final String PARAM_CURRENT_PASSWORD = "current_password";
    public static final String PARAM_CURRENT_RIDE_DETAILS = "current_ride_details";
    /**
     * "default_payment_id" is distinct from PARAM_DEFAULT_PAYMENT_METHOD_ID
     * "default_payment_method_id" and PARAM_DEFAULT_CREDIT_CARD_ID "default_credit_card_id"; three
     * keys for defaults, none an alias.
     */
    public static final String PARAM_DEFAULT_PAYMENT_ID = "default_payment_id";
    public static final String PARAM_DESTINATION_BLOCKED_ERROR = "destination_blocked_error";
    public static final String PARAM_DESTINATION_GEOPOINT = "destination_geopoint";
    public static final String PARAM_DETAILS = "details";
    public static final String PARAM_DRAWER_HEADER = "drawer_header";
    public static final String PARAM_ELEVATION = "elevation";
    public static final String PARAM_ELEVATION_ACCURACY = "elevation_accuracy";
    public static final String PARAM_END_ADDRESS = "end_address";
    public static final String PARAM_END_DATE_TIMESTAMP = "end_date_timestamp";
    public static final String PARAM_END_RIDE_FEEDBACK_MESSAGE = "end_ride_feedback_message";
    public static final String PARAM_EVENT_TS = "event_ts";
    public static final String PARAM_EXPIRY_TS = "expiry_ts";
    public static final String PARAM_EXPLANATION = "explanation";
    public static final String PARAM_EXTENDED_SUB_HEADER = "extended_sub_header";
    public static final String PARAM_EXTERNAL_LOGIN_DETAILS = "external_login_details";
    public static final String PARAM_FAILED = "failed";
    public static final String PARAM_FEEDBACK = "feedback";
    public static final String PARAM_FEEDBACK_DETAILS = "feedback_details";
    /**
     * "location_type", the geocoding reply's precision field inside geometry; the identifier
     * carries GOOGLE but the key does not.
     */
    public static final String PARAM_GOOGLE_LOCATION_TYPE = "location_type";
    public static final String PARAM_GO_TO_HISTORY_TEXT = "go_to_history_text";
    public static final String PARAM_HEADER_FOR_ACTIONS = "header_for_actions";
    public static final String PARAM_HEADING = "heading";
    public static final String PARAM_HEX = "hex";
    public static final String PARAM_HTML_INSTRUCTIONS = "html_instructions";
    public static final String PARAM_IMAGE_URL = "image_url";
    public static final String PARAM_INCLUDES_TAX = "includes_tax";
    public static final String PARAM_INFO = "info";
    public static final String PARAM_INPUT = "input";
    public static final String PARAM_INTERSECTION_NAME = "intersection_name";
    public static final String PARAM_ISSUE_TS = "issue_ts";
    public static final String PARAM_IS_AIRPORT_EXPRESS = "is_airport_express";
    public static final String PARAM_IS_LOW_EMISSION = "is_low_emission";
    public static final String PARAM_IS_WAV_CODE = "is_wav_code";
    public static final String PARAM_IS_WAV_PRIVATE = "is_wav_private";
    public static final String PARAM_IS_WAV_REQUIRED = "is_wav_required";
    public static final String PARAM_KEY = "key";
    public static final String PARAM_LAST_FOUR_DIGITS = "last_four_digits";
    public static final String PARAM_LEGS = "legs";
    public static final String PARAM_LOCATION_DATA = "location_data";
    public static final String PARAM_LONG_NAME = "long_name";
    public static final String PARAM_MAIN_DETAILS = "main_details";
    public static final String PARAM_MANUAL_WHITELIST_SELECTION = "manual_whitelist_selection";
    public static final String PARAM_MARKETING_EMAIL_ENABLED = "marketing_email_enabled";
    public static final String PARAM_MARKETING_TOGGLE_TEXT = "marketing_toggle_text";
    public static final String PARAM_MASKED_PHONE = "masked_phone";
    public static final String PARAM_MINOR_VERSION = "minor_version";
    public static final String PARAM_NAME = "name";
    public static final String PARAM_NEAR_END_POINT_TEXT = "near_end_point_text";
    public static final String PARAM_NEAR_START_POINT_TEXT = "near_start_point_text";
    public static final String PARAM_NEW_PASSWORD = "new_password";
    public static final String PARAM_NEW_PAYMENT_METHOD = "new_payment_method";
    public static final String PARAM_NONCE = "nonce";
    public static final String PARAM_NONCE_DETAILS = "nonce_details";
    public static final String PARAM_NO_SHOW_MESSAGE = "no_show_message";
    public static final String PARAM_NUMBER = "number";
    public static final String PARAM_N_PASSENGERS = "n_passengers";
    public static final String PARAM_OPTION_BODY = "option_body";
    public static final String PARAM_ORIGIN_ADDRESS = "origin_address";
    public static final String PARAM_ORIGIN_GEOPOINT = "origin_geopoint";
    public static final String PARAM_PATH = "path";
    public static final String PARAM_PAYMENT_METHODS_AUTO_REFILL = "payment_methods_auto_refill";
    public static final String PARAM_PAYMENT_METHODS_AUTO_RENEW = "payment_methods_auto_renew";
    public static final String PARAM_PAYMENT_METHODS_FT_MAP = "payment_methods_ft_map";
    public static final String PARAM_PAYMENT_PROVIDER_LOCALE = "provider_locale";
    public static final String PARAM_PAYMENT_TYPE = "payment_type";
    public static final String PARAM_PAYMENT_TYPE_SURCHARGE_MESSAGE = "payment_type_surcharge_message";
    public static final String PARAM_PENDING_RIDE_STATUS = "pending_ride_status";
    public static final String PARAM_PERSONAS = "personas";
    public static final String PARAM_PERSONA_ID = "persona_id";
    public static final String PARAM_PERSONA_TYPE = "persona_type";
    public static final String PARAM_PHONE_DETAILS = "phone_details";
    public static final String PARAM_PHOTO_BLOB = "photo_blob";
    public static final String PARAM_PHOTO_URL = "photo_url";
    public static final String PARAM_PLATE_NUMBER = "plate_number";
    public static final String PARAM_PLATE_NUMBER_STR = "plate_number_str";
    public static final String PARAM_POI_TYPE = "type";
    public static final String PARAM_POLYGON_GLOBAL_SETTINGS = "polygon_global_settings";
    public static final String PARAM_PRE_SELECTED = "pre_selected";
    public static final String PARAM_PRICING_POPUP = "pricing_popup";
    public static final String PARAM_PRIVACY_POLICY_LINK = "privacy_policy_link";
    public static final String PARAM_PROPOSAL_INFO_TEXT = "proposal_info_text";
    public static final String PARAM_PROPOSAL_LIST = "proposal_list";
    public static final String PARAM_PURCHASE_LINK = "purchase_link";
    public static final String PARAM_PURCHASE_LINK_TEXT = "purchase_link_text";
    public static final String PARAM_PURCHASE_OPTION_ID = "purchase_option_id";
    public static final String PARAM_RADIUS = "radius";
    public static final String PARAM_REFERRAL_DETAILS = "referral_details";
    public static final String PARAM_RESOURCE = "resource";
    public static final String PARAM_RIDER_PROFILE = "rider_profile";
    public static final String PARAM_RIDE_RATING = "ride_rating";
    public static final String PARAM_RIDE_SUPPLIER = "ride_supplier";
    public static final String PARAM_SANDBOX = "sandbox";
    public static final String PARAM_SECONDARY_DETAILS = "secondary_details";
    public static final String PARAM_SECOND_PROPOSAL_SUPPORT = "second_proposal_support";
    public static final String PARAM_SENSOR_LOCATION = "sensor_location";
    public static final String PARAM_SERVICE_INACTIVE_ERROR_BODY = "service_inactive_error_body";
    public static final String PARAM_SERVICE_INACTIVE_ERROR_HEADER = "service_inactive_error_header";
    public static final String PARAM_SHOULD_SHOW_BOOKING_CONFIRMATION = "should_show_booking_confirmation";
    public static final String PARAM_SHOULD_SNAP = "should_snap";
    public static final String PARAM_SHOW_MANUAL_SELECTION_AT_DROPOFF = "show_manual_selection_at_dropoff";
    public static final String PARAM_SHOW_METHOD = "show_method";
    public static final String PARAM_SHOW_TIPPING = "show_tipping";
    public static final String PARAM_SNAPPED_PLACE_ID = "placeId";
    public static final String PARAM_SPEED = "speed";
    public static final String PARAM_START_TS = "start_ts";
    public static final String PARAM_STREET = "street";
    public static final String PARAM_SUBJECT = "subject";
    public static final String PARAM_SUPPORT_MANUAL_SELECTION = "support_manual_selection";
    public static final String PARAM_SUPPORT_SHARED_TAXI = "support_shared_taxi";
    public static final String PARAM_SUPPORT_SUBSCRIPTION_EVENTS = "support_subscription_events";
    public static final String PARAM_SUPPORT_VIA_EXPRESS = "support_via_express";
    public static final String PARAM_SWAP_FIRST_LAST_NAMES = "swap_first_last_names";
    public static final String PARAM_TAX_MESSAGE = "tax_message";
    public static final String PARAM_TERMS_OF_USE_LINK = "terms_of_use_link";
    public static final String PARAM_TERMS_URL = "terms_url";
    public static final String PARAM_TEXT_FOR_EXTRA_PASSENGERS = "text_for_extra_passengers";
    public static final String PARAM_TEXT_FOR_PRICING_CHANGE = "text_for_pricing_change";
    public static final String PARAM_TRAVEL_REASON_TEXT = "travel_reason_text";
    public static final String PARAM_TRIP_SUPPORT = "trip_support";
    public static final String PARAM_UPDATED_PERSONA = "updated_persona";
    public static final String PARAM_VERIFY_PHONE_ON_EDIT = "perform_sms_verification_on_edit_phone_number";
    public static final String PARAM_VERIFY_PHONE_ON_SIGNUP = "perform_sms_verification_on_signup";
    public static final String PARAM_WALKING_DISTANCE_DESCRIPTION = "walking_distance_description";
    public static final String PARAM_WALKING_DISTANCE_IN_METERS = "walking_distance_in_meters";
    public static final String PARAM_WARNING_TITLE = "warning_title";
    public static final String PARAM_WAV_MULTI_CITY_SUPPORT = "wav_multi_city_support";

    /**
     * Boarding uses a "/rider/trip/" path, unlike the "/ops/rider/" paths around it.
     */
    public static final String PATH_BOARD_RIDE = "/rider/trip/ride/board";
    /**
     * Single-ride book and cancel under "/ops/rider/proposal/prescheduled/"; their recurring
     * versions insert "recurring/" before the last segment.
     */
    public static final String PATH_BOOK_PRESCHEDULED_RIDE_REQUEST = "/ops/rider/proposal/prescheduled/book";
    public static final String PATH_CANCEL_PRESCHEDULED_RIDE_REQUEST = "/ops/rider/proposal/prescheduled/cancel";
    public static final String PATH_MANUAL_SELECTION_WHITELISTS_REQUEST = "/ops/rider/polygon/whitelist";
    public static final String PATH_PERSONAL_METER_INFO_REQUEST = "/ops/rider/ride/personal_meter/info";
    /**
     * Prescheduled rides are fetched from a /ride/ path, but timeslots come from a /proposal/
     * path.
     */
    public static final String PATH_PRESCHEDULED_RIDES = "/ops/rider/ride/prescheduled/get";
    public static final String PATH_PRESCHEDULED_TIMESLOTS = "/ops/rider/proposal/prescheduled/timeslots";
    public static final String PATH_RIDE_FEEDBACK_DETAILS_REQUEST = "/ops/rider/ride/feedbackdetails";
    public static final String PATH_RIDE_REQUEST_DRIVER_CALL = "/ops/rider/ride/request_driver_call";
    public static final String PATH_SUPPORT_ACTIONS_LIST = "/rider/trip/support/action_list";
    /**
     * No PARAM_ or PATH_ prefix; the text is just "token", different from PARAM_CLIENT_TOKEN
     * "client_token" and PARAM_AUTH_TOKEN "auth_token".
     */
    public static final String PAYMENT_TOKEN = "token";
}
