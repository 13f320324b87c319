package via.rider.stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import via.rider.stubs.server.RiderServer.ApiError;
import via.rider.stubs.server.RiderServer.Exchange;

/**
 * Part of the rider-server stand-in: the scheduled rides desk, standing in for the server's
 * booking of rides for later. Time slots open every timeslot_minutes (prices.json) within the
 * city's service hours, from half an hour ahead over the next schedule_days_ahead days, in the
 * city's time zone (/city/time_zone of city.json, New York by default). A booking is a series:
 * once (OT), daily (D, five days) or weekly (W, four weeks), priced like a ride now by RideDesk
 * and charged through the same billing switch.
 */
final class ScheduleDesk {
    private static final int[] SERIES_RIDES = {1, 5, 4};
    private static final long[] SERIES_STEP = {0, 86400, 7 * 86400};

    private final RiderServer server;
    private final RideDesk rides;
    private final Map<Long, Series> series = new LinkedHashMap<>();

    static final class Series {
        long id, account;
        ObjectNode details;
        final Map<Long, Long> rides = new LinkedHashMap<>();
    }

    ScheduleDesk(RiderServer server, RideDesk rides) {
        this.server = server;
        this.rides = rides;
        rides.schedule = this;
        server.route("/ops/rider/proposal/prescheduled/timeslots", ex -> timeslots(ex.at("/origin_geopoint"), ex.at("/destination_geopoint")));
        server.route("/ops/rider/proposal/prescheduled/recurring/validate", ex -> rides.o("proposal", rides.proposal(validate(ex)),
                "pricing_message", "Price per ride"));
        server.route("/ops/rider/proposal/prescheduled/recurring/book", this::book);
        server.route("/ops/rider/ride/prescheduled/recurring/get", this::recurring);
        server.route("/ops/rider/proposal/prescheduled/recurring/cancel", this::cancel);
        server.route("/ops/rider/proposal/prescheduled/recurring/edit", this::edit);
        server.route("/ops/rider/ride/prescheduled/get", ex -> rides.o("prescheduled_rides", rideList(RideDesk.account(ex))));
    }

    private ZoneId zone() {
        return ZoneId.of(server.settings.at("/city/time_zone").asText("America/New_York"));
    }

    private long slotSeconds() {
        return rides.prices.path("timeslot_minutes").asLong() * 60;
    }

    /** The opening times of the slots open now. */
    private List<Long> slots() {
        List<Long> slots = new ArrayList<>();
        long step = slotSeconds();
        long first = (System.currentTimeMillis() / 1000 + 1800 + step - 1) / step * step;
        long last = first + rides.prices.path("schedule_days_ahead").asLong() * 86400;
        int open = rides.prices.path("schedule_hours").get(0).asInt(), close = rides.prices.path("schedule_hours").get(1).asInt();
        for (long t = first; t < last; t += step) {
            int hour = Instant.ofEpochSecond(t).atZone(zone()).getHour();
            if (hour >= open && hour < close) {
                slots.add(t);
            }
        }
        return slots;
    }

    /** The city's slots; a trip sent (the screens that edit a booked ride send none) must lie in the service area. */
    private Object timeslots(JsonNode origin, JsonNode destination) throws ApiError {
        if (origin.isObject() && !rides.inService(new double[] {origin.path("lat").asDouble(), origin.path("lng").asDouble()})
                || destination.isObject() && !rides.inService(new double[] {destination.path("lat").asDouble(), destination.path("lng").asDouble()})) {
            throw new ApiError(400, "PrescheduledRideTimeslotError", "We can't schedule rides for this trip: it leaves our service area.");
        }
        return rides.o("timeslot_opening_ts", slots(), "timeslot_duration_sec", slotSeconds(), "timeslot_format_type", "RANGE",
                "prescheduled_recurring_series_types", rides.arr(rides.o("type", "OT", "title", "Just once", "subtitle", "One ride"),
                        rides.o("type", "D", "title", "Every day", "subtitle", "The next five days"),
                        rides.o("type", "W", "title", "Every week", "subtitle", "The next four weeks")),
                "prescheduled_selector_header", "Schedule a ride", "prescheduled_selector_call_to_action", "When do you want to be picked up?",
                "prescheduled_selector_sub_header", "Your driver arrives within the time slot", "prescheduled_selection_button_text", "Set pickup time");
    }

    private void checkSlot(long opening) throws ApiError {
        if (!slots().contains(opening)) {
            throw new ApiError(400, "PrescheduledRideTimeslotError", "This time slot isn't open, please choose another.");
        }
    }

    /** The trip and time sent, priced as a proposal of RideDesk. */
    private RideDesk.Proposal validate(Exchange ex) throws ApiError {
        long opening = ex.at("/timeslot/opening_timeslot_ts").asLong();
        checkSlot(opening);
        JsonNode details = ex.at("/prescheduled_ride_details");
        return rides.propose(RideDesk.account(ex), point(details.path("origin")), point(details.path("destination")),
                details.path("n_passengers").asInt(1), details.path("origin").path("geocoded_addr").asText("Pickup"),
                details.path("destination").path("geocoded_addr").asText("Destination"), opening);
    }

    private static double[] point(JsonNode place) {
        return new double[] {place.path("latlng").path("lat").asDouble(), place.path("latlng").path("lng").asDouble()};
    }

    private Object book(Exchange ex) throws ApiError {
        RideDesk.Proposal p = validate(ex);
        ObjectNode details = ex.at("/prescheduled_ride_details").deepCopy();
        return book(p, details, details.path("recurring_series_type").asText("OT"));
    }

    /** A proposal accepted with a time picked on the map is booked once. */
    Object bookProposal(RideDesk.Proposal p) throws ApiError {
        checkSlot(p.scheduledAt);
        ObjectNode details = rides.o("origin", rides.o("latlng", rides.o("lat", p.origin[0], "lng", p.origin[1]), "geocoded_addr", p.originAddress),
                "destination", rides.o("latlng", rides.o("lat", p.destination[0], "lng", p.destination[1]), "geocoded_addr", p.destinationAddress),
                "n_passengers", p.passengers, "recurring_series_type", "OT");
        ObjectNode confirmation = book(p, details, "OT");
        long rideId = confirmation.path("prescheduled_recurring_series_rides").get(0).path("id").asLong();
        return rides.o("ride_details", rides.o("ride_id", rideId, "ride_status", "ACCEPTED"), "ride_supplier", "VIA",
                "header", confirmation.path("title").asText(), "accept_proposal_message", confirmation.path("response_message").asText());
    }

    private ObjectNode book(RideDesk.Proposal p, ObjectNode details, String type) throws ApiError {
        rides.charge();
        int kind = "D".equals(type) ? 1 : "W".equals(type) ? 2 : 0;
        details.put("recurring_series_type", type);
        Series s = new Series();
        s.id = rides.nextId++;
        s.account = p.account;
        s.details = details;
        for (int i = 0; i < SERIES_RIDES[kind]; i++) {
            s.rides.put(rides.nextId++, p.scheduledAt + i * SERIES_STEP[kind]);
        }
        series.put(s.id, s);
        return confirmation(s, "Your ride is booked", "We'll pick you up " + when(p.scheduledAt) + ", " + rides.money(p.cost)
                + (s.rides.size() > 1 ? " a ride, " + s.rides.size() + " rides." : "."));
    }

    private ObjectNode confirmation(Series s, String title, String message) {
        long opening = s.rides.values().iterator().next();
        double[] from = point(s.details.path("origin")), to = point(s.details.path("destination"));
        long drive = (long) rides.driveSeconds(from, to);
        return rides.o("title", title, "response_message", message, "response_button_text", "OK", "confirmation_type", "RESERVED",
                "pickup_start_timestamp", opening, "pickup_end_timestamp", opening + slotSeconds(),
                "dropoff_start_timestamp", opening + drive, "dropoff_end_timestamp", opening + slotSeconds() + drive,
                "prescheduled_recurring_series", info(s), "prescheduled_recurring_series_rides", rides(s));
    }

    private String when(long ts) {
        ZonedDateTime t = Instant.ofEpochSecond(ts).atZone(zone());
        return String.format("on %s %d at %02d:%02d", t.getMonth().toString().charAt(0) + t.getMonth().toString().substring(1, 3).toLowerCase(),
                t.getDayOfMonth(), t.getHour(), t.getMinute());
    }

    private ObjectNode info(Series s) {
        return rides.o("id", s.id, "rides_number", s.rides.size(), "prescheduled_recurring_series_details", s.details);
    }

    private ArrayNode rides(Series s) {
        ArrayNode list = server.mapper.createArrayNode();
        s.rides.forEach((id, opening) -> list.add(rides.o("id", id, "prescheduled_recurring_series_id", s.id,
                "prescheduled_recurring_series_ride_details", rides.o("opening_timeslot_ts", opening, "closing_timeslot_ts", opening + slotSeconds()))));
        return list;
    }

    private ArrayNode rideList(long account) {
        ArrayNode list = server.mapper.createArrayNode();
        for (Series s : series.values()) {
            if (s.account == account) {
                list.addAll(rides(s));
            }
        }
        return list;
    }

    private Object recurring(Exchange ex) {
        long account = RideDesk.account(ex);
        ArrayNode infos = server.mapper.createArrayNode();
        for (Series s : series.values()) {
            if (s.account == account) {
                infos.add(info(s));
            }
        }
        return rides.o("prescheduled_recurring_series", infos, "prescheduled_recurring_series_rides", rideList(account),
                "pricing_message", "You pay each ride when it's booked", "time_format_message", "Pickup within the time slot");
    }

    private Series seriesOf(long account, long rideId) throws ApiError {
        for (Series s : series.values()) {
            if (s.account == account && s.rides.containsKey(rideId)) {
                return s;
            }
        }
        throw new ApiError(400, "PrescheduledRideStatusError", "This scheduled ride is no longer booked.");
    }

    private Object cancel(Exchange ex) throws ApiError {
        long rideId = ex.at("/prescheduled_ride_id").asLong();
        Series s = seriesOf(RideDesk.account(ex), rideId);
        if (ex.at("/cancel_all").asBoolean()) {
            long from = s.rides.get(rideId);
            s.rides.values().removeIf(opening -> opening >= from);
        } else {
            s.rides.remove(rideId);
        }
        if (s.rides.isEmpty()) {
            series.remove(s.id);
        }
        return rides.o("is_canceled", true);
    }

    /** The ride moves to the slot sent; with edit_all its later rides of the series move as much. */
    private Object edit(Exchange ex) throws ApiError {
        JsonNode ride = ex.at("/prescheduled_ride");
        long rideId = ride.path("id").asLong();
        Series s = seriesOf(RideDesk.account(ex), rideId);
        long opening = ride.path("prescheduled_recurring_series_ride_details").path("opening_timeslot_ts").asLong();
        checkSlot(opening);
        long from = s.rides.get(rideId), shift = opening - from;
        for (Iterator<Map.Entry<Long, Long>> i = s.rides.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry<Long, Long> e = i.next();
            if (e.getKey() == rideId || ex.at("/edit_all").asBoolean() && e.getValue() > from) {
                e.setValue(e.getValue() + shift);
            }
        }
        return confirmation(s, "Your ride was changed", "We'll pick you up " + when(opening) + ".");
    }
}
