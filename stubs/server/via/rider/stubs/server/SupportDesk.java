package via.rider.stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;

import via.rider.stubs.server.RiderServer.ApiError;
import via.rider.stubs.server.RiderServer.Exchange;

/**
 * The rider-server stand-in's support desk: the live support actions of the settings file
 * (support_actions: the app's SupportAction, plus the view's header, sub_header,
 * action_button_title, execute_action and, for actions run on the server, the "done" dialog), a
 * view of one action about a finished ride, running it (logged), and the in-ride actions
 * (trip_support).
 */
final class SupportDesk {
    private final RiderServer server;

    SupportDesk(RiderServer server) {
        this.server = server;
        server.route("/account/rider/live_support/action_list/get", this::actions);
        server.route("/account/rider/live_support/action_view/get", this::view);
        server.route("/account/rider/live_support/action/execute", this::execute);
        server.route("/rider/trip/support/action_list", this::tripActions);
    }

    private static boolean onServer(JsonNode action) {
        return "ActionDetailsServer".equals(action.at("/execute_action/type").asText());
    }

    /** The ride asked, or (none asked) the latest finished one; null when the account has none. */
    private ObjectNode ride(long riderId, Exchange exchange) throws ApiError {
        List<ObjectNode> rides = server.finishedRides(riderId);
        JsonNode asked = exchange.at("/ride_id");
        if (!asked.isNumber()) {
            return rides.isEmpty() ? null : rides.get(rides.size() - 1);
        }
        for (ObjectNode ride : rides) {
            if (ride.path("ride_id").asLong() == asked.asLong()) {
                return ride;
            }
        }
        throw new ApiError(400, "NoSuchRide", "There is no ride " + asked.asLong() + " in your history");
    }

    private JsonNode action(Exchange exchange) throws ApiError {
        for (JsonNode action : server.settings.get("support_actions")) {
            if (action.get("action_id").asText().equals(exchange.at("/action_id").asText())) {
                return action;
            }
        }
        throw new ApiError(400, null, "There is no such support action");
    }

    /** The actions; those run on the server about a ride only when the rider has a ride. */
    private Object actions(Exchange exchange) throws ApiError {
        ObjectNode ride = ride(server.riderId(exchange), exchange);
        ObjectNode answer = server.mapper.createObjectNode();
        ArrayNode list = answer.putArray("actions_list");
        for (JsonNode action : server.settings.get("support_actions")) {
            if (ride != null || !onServer(action)) {
                ObjectNode item = list.addObject();
                for (String key : new String[] {"action_id", "list_item_title", "icon", "action_info", "description"}) {
                    item.set(key, action.get(key));
                }
            }
        }
        return answer;
    }

    private Object view(Exchange exchange) throws ApiError {
        JsonNode action = action(exchange);
        ObjectNode ride = ride(server.riderId(exchange), exchange);
        if (ride == null && onServer(action)) {
            throw new ApiError(400, "NoSuchRide", "You have no ride to report about yet");
        }
        ObjectNode answer = server.mapper.createObjectNode();
        for (String key : new String[] {"header", "sub_header", "action_button_title", "execute_action"}) {
            answer.set(key, action.get(key));
        }
        answer.put("go_to_history_text", "See all rides");
        if (ride != null) {
            ObjectNode summary = answer.putObject("ride_summary");
            summary.put("ride_id", ride.get("ride_id").asLong());
            summary.putObject("ride_occurrence_descriptor").put("timestamp", ride.path("pickup_ts").asDouble());
            summary.put("amount_charged_str", HistoryDesk.money(ride.path("price_cents").asInt()));
            summary.put("origin", ride.path("origin_address").asText());
            summary.put("destination", ride.path("destination_address").asText());
        }
        return answer;
    }

    private Object execute(Exchange exchange) throws ApiError {
        long id = server.riderId(exchange);
        JsonNode action = action(exchange);
        ObjectNode ride = ride(id, exchange);
        if (ride == null || !onServer(action)) {
            throw new ApiError(400, "NoSuchRide", "This action needs a ride");
        }
        System.out.println("RiderServer: rider " + id + " reported " + action.get("action_id").asText() + " about ride " + ride.get("ride_id"));
        ObjectNode answer = action.get("done").deepCopy();
        return answer.put("body", String.format(answer.get("body").asText(), ride.path("origin_address").asText()));
    }

    /** The in-ride actions; calling the driver only for a ride (ride_id 0 is none). */
    private Object tripActions(Exchange exchange) throws ApiError {
        server.riderId(exchange);
        ObjectNode answer = server.settings.get("trip_support").deepCopy();
        if (exchange.at("/ride_id").asLong() == 0) {
            ArrayNode list = (ArrayNode) answer.get("action_list");
            for (int i = list.size() - 1; i >= 0; i--) {
                if ("CallDriver".equals(list.get(i).get("action_id").asText())) {
                    list.remove(i);
                }
            }
        }
        return answer;
    }
}
