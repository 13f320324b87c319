package via.rider.stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import via.rider.stubs.server.RiderServer.ApiError;
import via.rider.stubs.server.RiderServer.Exchange;

/**
 * The rider-server stand-in's city desk: the city, its service polygon, whitelist stops, points of
 * interest, configuration, feature toggles, travel reasons, passenger types, sharing, pricing texts,
 * all read from the settings file city.json. Its keys, each in the shape of the app's response:
 * <ul>
 * <li>city (CityInfo), polygons (LocationInfo list), polygon_global_settings;</li>
 * <li>whitelist_stops (LocationItem plus polygon_id), points_of_interest (PointOfInterest);</li>
 * <li>promo_codes (code to {credit_cents, message}, for the payments desk);</li>
 * <li>config_strings (name to text), rider_configuration (AppConfigResponse), feature_toggles
 * (AppConfig);</li>
 * <li>travel_reasons (TravelReasonsResponse), passenger_types (PassengerCountResponse), share
 * (SharingResponse, share_message and the referral options' share_message and url with a %s for
 * the rider's referral code), enjoy_ride
 * (PromoHeadersResponse, %s for the referral credit), pricing_popup (PopupResponse);</li>
 * <li>service_inactive (the header and body of the service-inactive error), boarding_pass (its
 * instructions, qr_code: the vans show a QR code), trip_support (the in-ride support button and
 * actions).</li>
 * </ul>
 * A request for another city than the settings' one gets the app's ServiceInactiveError.
 */
final class ConfigDesk {
    private final RiderServer server;
    private final JsonNode settings;

    ConfigDesk(RiderServer server) {
        this.server = server;
        this.settings = server.settings;
        server.route("/ops/rider/city/get", this::city);
        server.route("/ops/rider/city/polygon/get", this::polygons);
        server.route("/ops/rider/polygon/whitelist", this::whitelist);
        server.route("/rider/trip/poi/get", this::pointsOfInterest);
        server.route("/account/general/config/get", this::configStrings);
        server.route("/account/rider/configuration", e -> section(e, "rider_configuration"));
        server.route("/ops/rider/feature_toggles/get", this::featureToggles);
        server.route("/ops/scheduler/featuretoggle/state/change", this::featureToggles);
        server.route("/rider/trip/travelreasons/get", e -> section(e, "travel_reasons"));
        server.route("/rider/trip/plusonetypes/get", e -> section(e, "passenger_types"));
        server.route("/account/rider/share/get", this::share);
        server.route("/account/rider/enjoy_ride/strings", this::enjoyRide);
        server.route("/account/rider/pricing_scheme/popup", e -> section(e, "pricing_popup"));
    }

    /** The settings' city, or the app's error when the request names another one (Long.MIN_VALUE: the app knows no city yet). */
    private JsonNode checkCity(Exchange exchange) throws ApiError {
        JsonNode asked = exchange.at("/city_id");
        if (asked.isNumber() && asked.asLong() != Long.MIN_VALUE && asked.asLong() != settings.at("/city/city_id").asLong()) {
            throw new ApiError(400, "ServiceInactiveError", "There is no service in this city yet");
        }
        return settings.get("city");
    }

    /** A settings section as the answer. */
    private Object section(Exchange exchange, String key) throws ApiError {
        checkCity(exchange);
        return settings.get(key);
    }

    private Object city(Exchange exchange) throws ApiError {
        ObjectNode answer = server.mapper.createObjectNode();
        answer.set("city_info", checkCity(exchange));
        return answer;
    }

    private Object polygons(Exchange exchange) throws ApiError {
        checkCity(exchange);
        ObjectNode answer = server.mapper.createObjectNode();
        answer.set("polygons", settings.get("polygons"));
        answer.set("polygons_list", settings.get("polygons"));
        answer.set("polygon_global_settings", settings.get("polygon_global_settings"));
        return answer;
    }

    private Object pointsOfInterest(Exchange exchange) throws ApiError {
        checkCity(exchange);
        ObjectNode answer = server.mapper.createObjectNode();
        answer.set("points_of_interest", settings.get("points_of_interest"));
        return answer;
    }

    /** The stops of the polygon asked (whitelist_type is the polygon's id); no polygon of the city's: the service-inactive texts. */
    private Object whitelist(Exchange exchange) throws ApiError {
        checkCity(exchange);
        ObjectNode answer = server.mapper.createObjectNode();
        ArrayNode stops = answer.putArray("locations");
        for (JsonNode stop : settings.get("whitelist_stops")) {
            if (stop.get("polygon_id").asLong() == exchange.at("/whitelist_type").asLong()) {
                stops.add(stop);
            }
        }
        boolean active = false;
        for (JsonNode polygon : settings.get("polygons")) {
            active |= polygon.get("id").asLong() == exchange.at("/whitelist_type").asLong();
        }
        if (!active) {
            answer.setAll((ObjectNode) settings.get("service_inactive"));
        }
        return answer.put("is_service_active", active).put("show_manual_selection_at_dropoff", true);
    }

    /** The configuration strings for the keys asked (those the settings have). */
    private Object configStrings(Exchange exchange) {
        ObjectNode strings = server.mapper.createObjectNode();
        for (JsonNode key : exchange.at("/keys")) {
            if (settings.at("/config_strings").has(key.asText())) {
                strings.set(key.asText(), settings.at("/config_strings").get(key.asText()));
            }
        }
        ObjectNode answer = server.mapper.createObjectNode();
        answer.set("config_strings", strings);
        return answer;
    }

    /** The toggles, with auto-renew and auto-refill only for the payment methods the app supports. */
    private Object featureToggles(Exchange exchange) throws ApiError {
        checkCity(exchange);
        ObjectNode toggles = settings.get("feature_toggles").deepCopy();
        JsonNode supported = exchange.at("/supported_payment_methods");
        if (supported.isArray()) {
            for (String key : new String[] {"payment_methods_auto_renew", "payment_methods_auto_refill"}) {
                ObjectNode methods = toggles.putObject(key);
                for (JsonNode method : supported) {
                    methods.put(method.asText(), settings.at("/feature_toggles/" + key).path(method.asText()).asBoolean());
                }
            }
        }
        return toggles;
    }

    private String referralCode(Exchange exchange) throws ApiError {
        return server.accounts.get(server.riderId(exchange)).get("referral_code").asText();
    }

    /** The sharing texts with the rider's own referral code. */
    private Object share(Exchange exchange) throws ApiError {
        String code = referralCode(exchange);
        ObjectNode answer = settings.get("share").deepCopy();
        answer.put("share_message", String.format(answer.get("share_message").asText(), code));
        for (JsonNode option : answer.path("sharing_referrals_options")) {
            for (String key : new String[] {"share_message", "url"}) {
                if (option.has(key)) {
                    ((ObjectNode) option).put(key, String.format(option.get(key).asText(), code));
                }
            }
        }
        answer.put("referral_code", code);
        ObjectNode strings = answer.putObject("config_strings");
        strings.set("disclaimer_text", answer.get("disclaimer_text"));
        strings.set("share_message", answer.get("share_message"));
        strings.put("referral_code", code);
        return answer;
    }

    /** The promotion headers, with the credit a new rider gets from the first promo code. */
    private Object enjoyRide(Exchange exchange) throws ApiError {
        server.riderId(exchange);
        ObjectNode answer = settings.get("enjoy_ride").deepCopy();
        int cents = settings.path("promo_codes").elements().next().path("credit_cents").asInt();
        answer.put("spread_the_love_sub_header", String.format(answer.get("spread_the_love_sub_header").asText(),
                HistoryDesk.money(cents)));
        return answer;
    }
}
