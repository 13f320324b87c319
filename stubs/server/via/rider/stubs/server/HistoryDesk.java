package via.rider.stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;

import via.rider.stubs.server.RiderServer.ApiError;
import via.rider.stubs.server.RiderServer.Exchange;

/**
 * The rider-server stand-in's history desk: the account's finished rides (RiderServer.finishedRides,
 * appended by the ride desk) as payment events, newest first in pages, a ride's details and a
 * summary of all rides.
 */
final class HistoryDesk {
    private final RiderServer server;

    HistoryDesk(RiderServer server) {
        this.server = server;
        server.route("/ops/rider/payment/history", this::history);
        server.route("/ops/rider/ride/details", this::rideDetails);
        server.route("/ops/rider/ride/summary", this::summary);
    }

    static String money(int cents) {
        return String.format("$%d.%02d", cents / 100, cents % 100);
    }

    /** The ride as the app's RideHistoryDetails, with its cost and the support entry. */
    private ObjectNode details(ObjectNode ride) {
        ObjectNode details = ride.deepCopy();
        if (!details.hasNonNull("ride_cost_str")) {
            details.put("ride_cost_str", money(ride.path("price_cents").asInt()));
        }
        if (!details.hasNonNull("live_support_component")) {
            details.putObject("live_support_component").put("title", "Need help with this ride?").put("button_text", "Get help");
        }
        return details;
    }

    /**
     * One page of events before the cursor (last_event_ts, 0 for the newest); "page" is the page
     * size. The payment method is the ride's own when the ride desk noted it, else the account's
     * default one. A charge is a negative amount (the app reads a positive one as a refund).
     */
    private Object history(Exchange exchange) throws ApiError {
        long id = server.riderId(exchange);
        double cursor = exchange.at("/last_event_ts").asDouble();
        int size = exchange.at("/page").asInt(30);
        JsonNode method = null;
        for (JsonNode candidate : server.riderAccount(id).path("payment_methods_details")) {
            if (candidate.path("is_default").asBoolean()) {
                method = candidate;
            }
        }
        ObjectNode answer = server.mapper.createObjectNode();
        ArrayNode events = answer.putArray("payment_events");
        double last = cursor;
        List<ObjectNode> rides = server.finishedRides(id);
        for (int i = rides.size() - 1; i >= 0 && events.size() < size; i--) {
            ObjectNode ride = rides.get(i);
            double ts = ride.path("dropoff_ts").asDouble(ride.path("pickup_ts").asDouble());
            if (cursor > 0 && ts >= cursor) {
                continue;
            }
            int cents = ride.path("price_cents").asInt();
            ObjectNode event = events.addObject().put("event_ts", ts).put("event_type", "RIDE")
                    .put("event_description", "Ride to " + ride.path("destination_address").asText())
                    .put("amount", -cents).put("amount_str", money(cents))
                    .put("credit_amount", 0).put("credit_amount_str", money(0))
                    .put("direct_amount", -cents).put("direct_amount_str", money(cents))
                    .put("credit_balance", server.riderAccount(id).at("/account_balance/balance_str").asText())
                    .put("failed", false).put("waived", false).put("post_ride", false);
            JsonNode paidWith = ride.has("payment_method_type") ? ride : method;
            if (paidWith != null) {
                event.set("payment_method_type", paidWith.get("payment_method_type"));
                event.put("payment_method_name", paidWith.path("payment_method_name").asText(null));
                event.put("card_four_digits", paidWith.has("card_four_digits") ? paidWith.get("card_four_digits").asText()
                        : paidWith.at("/card_details/last_four_digits").asText(null));
            }
            event.set("ride_details", details(ride));
            last = ts;
        }
        return answer.put("last_event_ts", last);
    }

    private Object rideDetails(Exchange exchange) throws ApiError {
        long rideId = exchange.at("/ride_id").asLong();
        for (ObjectNode ride : server.finishedRides(server.riderId(exchange))) {
            if (ride.path("ride_id").asLong() == rideId) {
                ObjectNode answer = server.mapper.createObjectNode();
                answer.set("ride_details", details(ride));
                return answer;
            }
        }
        throw new ApiError(400, "NoSuchRide", "There is no ride " + rideId + " in your history");
    }

    private Object summary(Exchange exchange) throws ApiError {
        int cents = 0;
        List<ObjectNode> rides = server.finishedRides(server.riderId(exchange));
        for (ObjectNode ride : rides) {
            cents += ride.path("price_cents").asInt();
        }
        return server.mapper.createObjectNode().put("rides_count", rides.size()).put("total_cents", cents)
                .put("total_str", money(cents));
    }
}
