/*
 * Tests the map screen's jobs that do not need the Google map callback, each against a
 * MockWebServer dispatcher set in loggedInRider. The dispatcher answers heartbeats from the
 * heartbeat field, proposal requests with PROPOSALS and the start-up calls in MAP_START with fixed
 * bodies, and everything else from the replies queue. A test queues its reply with reply() and
 * then waits for its request with next(), which skips the map's own background calls. The ride
 * state is steered by swapping the heartbeat body and heartbeating with beatUntil until the map
 * shows the change, and leave() takes the activity through pause, stop and destroy after every
 * test.
 */
package via.rider.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.RecordedRequest;
import tours.tpmr.R;
import via.rider.ViaRiderApplication;
import via.rider.controllers.BookingButtonsController;
import via.rider.dialogs.ManualSelectionDialog;
import via.rider.eventbus.event.ZoomRequestEvent;
import via.rider.frontend.entity.location.LocationInfo;
import via.rider.repository.CredentialsRepository;
import via.rider.testing.LocalServer;

/** Jobs of the map screen that run without the Google map callback (J13-J16, J18-J22). */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {
    @Rule public LocalServer server = new LocalServer();
    /**
     * Kept so that leave() and the resume test can drive the activity's life cycle after start-up.
     */
    org.robolectric.android.controller.ActivityController<MapActivity> screen;
    MapActivity map;

    /**
     * A stop JSON with %s for its label; every stop built from it sits at 40.71, -74.0, which is
     * why the chosen pickup checked below has those coordinates.
     */
    static final String STOP = "{\"latlng\":{\"lat\":40.71,\"lng\":-74.0},\"label\":\"%s\",\"corner_short_description\":\"c\"}";
    /**
     * One immediate proposal with id 55 and a 60 second time to expiry; the booking tests look for
     * that id in the accept request and in the search screen's extras.
     */
    static final String PROPOSALS = "{\"currency_code\":\"USD\",\"zoom_time_in_seconds\":-1,\"proposals\":[{\"proposal_type\":\"IMMEDIATE\","
            + "\"ride_supplier\":\"VIA\",\"currency\":\"USD\",\"proposal\":{\"proposal_id\":55,\"time_to_expiry\":60,\"ride_info\":{"
            + "\"ride_cost\":500,\"ride_cost_str\":\"$5\",\"should_show_booking_confirmation\":false,"
            + "\"pickup\":{\"eta_description\":\"3 min\",\"time_to_completion\":180,\"location\":" + String.format(STOP, "Stop A") + "},"
            + "\"dropoff\":{\"eta_description\":\"9 min\",\"location\":" + String.format(STOP, "Stop B") + "}}}}]}";

    /**
     * Holds replies for the requests the dispatcher does not answer itself; it is a BlockingQueue
     * because the test thread adds to it while the server thread takes from it.
     */
    final java.util.concurrent.BlockingQueue<String> replies = new java.util.concurrent.LinkedBlockingQueue<>();
    /**
     * Volatile because the test thread swaps it while the server thread reads it for each
     * heartbeat; it stays "{}" until a test sets a ride state.
     */
    volatile String heartbeat = "{}";
    /** What the map asks on its own once it has arrived and connected: its city, service area and points of interest. */
    static final java.util.Map<String, String> MAP_START = java.util.Map.of("/ops/rider/city/get", LocalServer.CITY,
            "/ops/rider/city/polygon/get", "{\"polygons\":[]}", "/rider/trip/poi/get", "{\"points_of_interest\":[]}");

    void reply(String json) {
        // Replies must be queued in the order the map will ask, since the dispatcher hands them
        // out first in, first out, whatever path asks.
        replies.add(json);
    }

    /** Static state of earlier tests: a heartbeat still pending, a search for a driver still open. */
    static void resetStaticState() throws Exception {
        // heartBeatAllowed is a private static field, so it is reached by reflection and set to
        // false; static fields outlive a single test's activity.
        java.lang.reflect.Field f = via.rider.config2.HeartBeatManager.class.getDeclaredField("heartBeatAllowed");
        f.setAccessible(true);
        f.set(null, false);
        MapActivity.searchDriverOpened = false;
        // The returned instance is not kept; the call is made for its effect on ApiManager before
        // the next activity is built.
        via.rider.frontend.ApiManager.getNewInstance();
    }

    @Before
    public void loggedInRider() throws Exception {
        resetStaticState();
        // animations end at once, as with the device's animations off: idle() runs frames that each move
        // the app's clock, so the proposal's 60 s countdown bar ran the proposal out within one idle
        android.animation.ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 0f);
        // Replaces LocalServer's own replies for the whole test. Its checks run in order:
        // heartbeat, proposals, start-up paths, then the account request, which gets
        // MapOnTheHostTest.ACCOUNT only while no test reply is queued; anything else waits up to 5
        // s for a queued reply.
        server.server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public okhttp3.mockwebserver.MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // proposals are asked again when they expire, so each ask gets them
                String body = request.getPath().contains("heartbeat") ? heartbeat : request.getPath().equals("/ops/rider/proposal/get") ? PROPOSALS
                        : MAP_START.containsKey(request.getPath()) ? MAP_START.get(request.getPath())
                        // the rider's account, which the map asks for as it opens; a test's own ask gets its reply
                        : request.getPath().equals("/account/rider/get") && replies.isEmpty() ? MapOnTheHostTest.ACCOUNT
                        : replies.poll(5, java.util.concurrent.TimeUnit.SECONDS);
                // A poll that times out gives null, so a request with nothing queued ends as a 500
                // with an empty JSON object after five seconds.
                return new okhttp3.mockwebserver.MockResponse().setResponseCode(body == null ? 500 : 200).setBody(body == null ? "{}" : body);
            }
        });
        // Credentials are stored before the activity is built, as the map reads them while it
        // starts.
        new CredentialsRepository(RuntimeEnvironment.getApplication()).saveCredentials(7L, "tok");
        screen = Robolectric.buildActivity(MapActivity.class).setup();
        map = screen.get();
        shadowOf(Looper.getMainLooper()).idle();
        // Takes every request that arrives within 300 ms of the one before, so the start-up calls
        // are off the server before the test's first next().
        while (server.server.takeRequest(300, java.util.concurrent.TimeUnit.MILLISECONDS) != null) { }
        // Idles again so the replies to those calls are handled before the test begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @org.junit.After
    public void leave() {
        screen.pause().stop().destroy();
    }

    private RecordedRequest next(String path) throws Exception {
        RecordedRequest r;
        // the map's own calls (heartbeats, its start, its scheduled rides, proposals asked again) come in between
        do { r = server.request(); } while (r.getPath().contains("heartbeat") || MAP_START.containsKey(r.getPath())
                || !r.getPath().equals(path) && (r.getPath().equals("/ops/rider/proposal/get")
                || r.getPath().equals("/ops/rider/ride/prescheduled/recurring/get")));
        // The loop above always skips heartbeats and start-up paths, and skips proposal and
        // recurring-ride requests unless they are the path asked for; the first other request ends
        // it, and this assertion fails if its path differs.
        assertEquals(path, r.getPath());
        return r;
    }

    private void pickStop(String reply) throws Exception {
        // Queued before the map asks, so the whitelist request finds its reply waiting.
        reply(reply);
        map.withRider(new PickUpWhitelistRequest(map, new LocationInfo(3L, 1L, "Airport", false, true, null)));
        next("/ops/rider/polygon/whitelist");
    }

    @Test
    public void pickupIsChosenFromTheStopsOfAWhitelistArea() throws Exception {
        pickStop("{\"is_service_active\":true,\"locations\":[" + String.format(STOP, "Gate 1") + "," + String.format(STOP, "Gate 2") + "]}");
        LocalServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ManualSelectionDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The second row of the selection dialog is "Gate 2", which must become the pickup
        // address.
        RideFromTheStartTest.tap(((ViewGroup) dialog.findViewById(R.id.lstScrollContainer)).getChildAt(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Gate 2", map.getPickupDropoffController().getPickupAddress());
        assertEquals(new LatLng(40.71, -74.0), map.pickupLatLng);
        // With the pickup set, the booking button moves on to the drop-off step and the drop-off
        // pin appears.
        assertEquals(BookingButtonsController.ButtonType.DROPOFF, map.getRideButtonController().getButtonType());
        assertEquals(android.view.View.VISIBLE, map.findViewById(R.id.ivDropOffMarker).getVisibility());
    }

    @Test
    public void tappingTheAddressBarAfterThePickupOpensTheDropoffSearch() throws Exception {
        pickupIsChosenFromTheStopsOfAWhitelistArea();
        RideFromTheStartTest.tap(map.findViewById(R.id.llDescribePickup));
        LocalServer.idleUntil(() -> map.getPickupDropoffController().isAddressViewVisible());
        assertEquals(android.view.View.VISIBLE, map.findViewById(R.id.dropoff_input_text).getVisibility());
        // Tapping the pickup bar once a pickup is chosen must open the search for the drop-off,
        // not the pickup again.
        assertEquals(via.rider.model.SavedPlaceType.DROPOFF, map.getAddressType());
    }

    @Test
    public void pickupPinStandsOnTheMapCentreAndTheBarsReadWhiteOnTheirColours() {
        android.view.View root = map.getWindow().getDecorView();
        // Measures and lays out the window at 1080 by 1920 px by hand, so view positions can be
        // read without a real screen.
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        android.view.View pin = map.findViewById(R.id.ivPickUpMarker), markers = map.findViewById(R.id.markerView);
        // The pin's tip, its bottom edge, must sit at markerView's vertical centre and its middle
        // at the horizontal centre; if markerView were 1600 px tall, the pin's bottom would have
        // to be at 800.
        assertEquals(markers.getHeight() / 2, pin.getBottom());
        assertEquals(markers.getWidth() / 2, (pin.getLeft() + pin.getRight()) / 2);
        assertEquals(android.view.View.GONE, map.findViewById(R.id.ivDropOffMarker).getVisibility());
        assertEquals(android.graphics.Color.WHITE, ((android.widget.TextView) map.findViewById(R.id.pickupButton)).getCurrentTextColor());
        assertEquals(android.graphics.Color.WHITE, ((android.widget.TextView) map.findViewById(R.id.dropoffButton)).getCurrentTextColor());
    }

    @Test
    public void searchedAddressIsAskedOfGoogleAndThePickedPlaceBecomesThePickup() throws Exception {
        java.net.ProxySelector before = java.net.ProxySelector.getDefault();
        // Port 0 lets the system pick a free port, and the socket never accepts, so a connection
        // to it gets no answer.
        try (java.net.ServerSocket silent = new java.net.ServerSocket(0, 5, java.net.InetAddress.getByName("127.0.0.1"))) {
            // Google's address goes to a proxy that never answers, so the search stays open to be read
            java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, silent.getLocalSocketAddress());
            java.net.ProxySelector.setDefault(new java.net.ProxySelector() {
                @Override public java.util.List<java.net.Proxy> select(java.net.URI uri) {
                    // Only hosts ending in googleapis.com go through the silent proxy; the local
                    // test server is still reached directly.
                    return java.util.Collections.singletonList(uri.getHost().endsWith("googleapis.com") ? proxy : java.net.Proxy.NO_PROXY);
                }
                @Override public void connectFailed(java.net.URI uri, java.net.SocketAddress address, java.io.IOException e) { }
            });
            // The client is taken after the selector is set, and its dispatcher is where the
            // running Google call is looked for.
            okhttp3.OkHttpClient client = via.rider.frontend.ApiManager.getNewInstance().getOkHttpClient();
            RideFromTheStartTest.tap(map.findViewById(R.id.llDescribePickup));
            LocalServer.idleUntil(() -> map.getPickupDropoffController().isAddressViewVisible());
            ((android.widget.EditText) map.findViewById(R.id.pickup_input_text)).setText("Times Sq");
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            // Polls the client's running calls, so the search is seen while it is still in flight
            // rather than after it ends.
            LocalServer.idleUntil(() -> client.dispatcher().runningCalls().stream().anyMatch(c -> c.request().url().host().equals("maps.googleapis.com")));
            okhttp3.HttpUrl search = client.dispatcher().runningCalls().stream().filter(c -> c.request().url().host().equals("maps.googleapis.com"))
                    .findFirst().get().request().url();
            assertEquals("/maps/api/place/autocomplete/json", search.encodedPath());
            assertEquals("Times Sq", search.queryParameter("input"));
            assertEquals("local-maps-key", search.queryParameter("key"));
            // The request must carry the typed text as input, the key from the local build and a
            // radius of 300.
            assertEquals("300", search.queryParameter("radius"));
        } finally {
            // Restored in finally, so no later test's connections go to the closed socket.
            java.net.ProxySelector.setDefault(before);
        }
        android.location.Address place = new android.location.Address(java.util.Locale.US);
        place.setAddressLine(0, "Times Square");
        place.setLatitude(40.758);
        place.setLongitude(-73.9855);
        // The picked place, with its coordinates, is handed straight to the map as a suggestion
        // after the proxy has been restored.
        map.onSuggestionSelected2(new via.rider.model.Suggestion(place, null));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals("Times Square", map.getPickupDropoffController().getPickupAddress());
        assertEquals(new LatLng(40.758, -73.9855), map.pickupLatLng);
    }

    @Test
    public void refreshingTheEmailWarningClosesItOnceTheServerSaysVerified() throws Exception {
        // %s is filled with the verification state: first "not verified" in the cache store to
        // show the warning, then "verified" as the server's reply to the refresh.
        String account = "{\"rider_account\":{\"account_balance\":{},\"email_verification_state\":{\"state\":\"%s\"}}}";
        ViaRiderApplication.getInstance().getCacheStore().setAccount(new com.fasterxml.jackson.databind.ObjectMapper()
                .readValue(String.format(account, "not verified"), via.rider.frontend.responses.PurchaseOptionsResponse.class));
        ((via.rider.components.map.PickupDropoffAddressView) map.findViewById(R.id.pickupDropoffView)).refreshEmailWarning(via.rider.model.SavedPlaceType.PICKUP);
        android.view.View warning = map.findViewById(R.id.cvEmailNotVerified);
        assertEquals(android.view.View.VISIBLE, warning.getVisibility());
        reply(String.format(account, "verified"));
        RideFromTheStartTest.tap(warning.findViewById(R.id.ivRefresh));
        // The refresh tap must send an account request, and its queued reply changes the cached
        // state.
        next("/account/rider/get");
        LocalServer.idleUntil(() -> ViaRiderApplication.getInstance().getCacheStore().getAccount().getRiderAccount().getEmailVerificationState()
                .getState() == via.rider.frontend.address.model.VerificationState.VERIFIED);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Once the cached account says verified, the warning becomes INVISIBLE rather than GONE.
        assertEquals(android.view.View.INVISIBLE, warning.getVisibility());
    }

    @Test
    public void inactiveAreaShowsTheServerMessageInsteadOfStops() throws Exception {
        // An inactive area with no stops: the server's error body must show in a
        // ServiceInactiveDialog instead of the stop picker.
        pickStop("{\"is_service_active\":false,\"service_inactive_error_body\":\"Closed tonight\",\"locations\":[]}");
        LocalServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof via.rider.dialogs.ServiceInactiveDialog);
        assertEquals("Closed tonight", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtServiceInactiveBody)).getText().toString());
    }

    private void proposalsShown() throws Exception {
        map.pickupLatLng = new LatLng(40.71, -74.0);
        map.dropoffLatLng = new LatLng(40.75, -73.98);
        map.rideFlowController.resetToSpinner(); // the panel opens on its loading view, as requestProposal2 opens it
        // The last argument asks for two passengers; the body below is checked for
        // passengers_count "2" and for the drop-off latitude set just above.
        map.sendProposalRequest(new CredentialsRepository(map).getCredentials().get(), false, 2);
        String body = next("/ops/rider/proposal/get").getBody().readUtf8();
        assertTrue(body, body.contains("\"passengers_count\":\"2\"") && body.contains("\"destination_lat\":\"40.75\""));
        // The dispatcher always answers proposal requests with PROPOSALS, so a selected proposal
        // means its reply was handled.
        LocalServer.idleUntil(() -> map.rideFlowController.getSelectedProposal() != null);
    }

    @Test
    public void proposalsForTheTripAreShown() throws Exception {
        proposalsShown();
        assertEquals(55L, (long) map.rideFlowController.getSelectedProposal().getProposal().getProposalId());
        assertTrue(map.rideFlowController.isViewVisible());
    }

    @Test
    public void cityWithoutOnDemandRidesShowsThePickerOfTheServersTimeSlotsForTheTrip() throws Exception {
        // commit() writes the toggle before the next line runs, so the map reads on-demand booking
        // as blocked when the drop-off is set.
        map.getSharedPreferences("via.rider.repository.FEATURE_TOGGLE_PREFS", 0).edit().putBoolean("via.rider.repository.FEATURE_BLOCK_ON_DEMAND_BOOKING", true).commit();
        map.pickupLatLng = new LatLng(40.71, -74.0);
        map.dropoffLatLng = new LatLng(40.75, -73.98);
        // Rounds the current time in seconds down to the whole hour: at 7,205 s this gives 7,200,
        // so the slots open at 14,400 and 18,000 s, two and three hours after that hour's start,
        // each lasting 900 s.
        long hour = System.currentTimeMillis() / 1000 / 3600 * 3600;
        reply("{\"timeslot_opening_ts\":[" + (hour + 7200) + "," + (hour + 10800) + "],\"timeslot_duration_sec\":900}");
        // With on-demand booking blocked, setting the drop-off must ask for prescheduled timeslots
        // for the trip.
        map.onDropoffRequested();
        String body = next("/ops/rider/proposal/prescheduled/timeslots").getBody().readUtf8();
        assertTrue(body, body.contains("40.75"));
        via.rider.components.map.SuggestedProposalView panel = map.findViewById(R.id.proposalView);
        // the wheels report ready after their first layout, which comes with the next frames
        LocalServer.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return panel.isSchedulerVisible() && map.findViewById(R.id.vfPreschedulingFlipper).getVisibility() == android.view.View.VISIBLE;
        });
        assertEquals(android.view.View.VISIBLE, map.findViewById(R.id.setScheduleButton).getVisibility());
    }

    @Test
    public void bookingTheProposalOpensTheSearchForADriver() throws Exception {
        Intent searching = bookTheProposal();
        assertEquals(SearchingForDriverActivity.class.getName(), searching.getComponent().getClassName());
        // The search screen is given proposal id 55 from PROPOSALS.
        assertEquals(55L, searching.getLongExtra("proposalId", 0));
    }

    @Test
    public void bookingWithoutAPaymentMethodOffersTheBillingPages() throws Exception {
        proposalsShown();
        // Replaces the dispatcher: accept requests now get a 400 PaymentError whose announcement
        // offers billing, proposal requests still get PROPOSALS and everything else gets the
        // current heartbeat; queued replies are no longer handed out.
        server.server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public okhttp3.mockwebserver.MockResponse dispatch(RecordedRequest request) {
                boolean accept = request.getPath().contains("accept");
                return new okhttp3.mockwebserver.MockResponse().setResponseCode(accept ? 400 : 200).setBody(!accept
                        ? request.getPath().equals("/ops/rider/proposal/get") ? PROPOSALS : heartbeat
                        : "{\"error\":\"PaymentError\",\"announcement\":{\"title\":\"Add a card to book\",\"buttons\":[{\"label\":\"Add card\",\"action\":\"OPEN_BILLING\"}]}}");
            }
        });
        // Posting ZoomRequestEvent on the app's event bus is what makes the map send the accept
        // request that the next line waits for.
        ViaRiderApplication.getInstance().getEventBus().post(new ZoomRequestEvent());
        next("/ops/rider/proposal/accept");
        LocalServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof via.rider.dialogs.SkipBillingDialog);
        assertEquals("Add a card to book", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle)).getText().toString());
    }

    private Intent bookTheProposal() throws Exception {
        proposalsShown();
        // The accept reply is queued first, because the dispatcher does not answer accept requests
        // itself.
        reply("{\"ride_supplier\":\"VIA\"}");
        ViaRiderApplication.getInstance().getEventBus().post(new ZoomRequestEvent());
        String body = next("/ops/rider/proposal/accept").getBody().readUtf8();
        // The accept body carries the proposal's id 55 under ride_id.
        assertTrue(body, body.contains("\"ride_id\":55"));
        LocalServer.idleUntil(() -> shadowOf(map).peekNextStartedActivity() != null);
        return shadowOf(map).getNextStartedActivity();
    }

    /**
     * A heartbeat body for ride 900 with two slots: the ride status, and extra top-level fields
     * that must begin with a comma; String.format(ACCEPTED, "ACCEPTED", "") adds none.
     */
    static final String ACCEPTED = "{\"current_ride_details\":{\"ride_id\":900,\"ride_status\":\"%s\",\"ride_info\":{\"n_passengers\":1,\"van_info\":{\"van_id\":4,\"plate_number\":\"AB123\"},"
            + "\"pickup\":{\"eta_description\":\"3 min\",\"location\":" + String.format(STOP, "Stop A") + "},"
            + "\"dropoff\":{\"eta_description\":\"9 min\",\"location\":" + String.format(STOP, "Stop B") + "}}},\"ride_supplier\":\"VIA\"%s}";

    private void rideBooked() {
        heartbeat = String.format(ACCEPTED, "ACCEPTED", "");
        // Swapping the heartbeat body is not enough on its own; beatUntil keeps heartbeating until
        // the map reports an active ride.
        beatUntil(() -> map.hasActiveRide());
    }

    /** Heartbeats until the condition holds (an answer to a beat sent before the change may still come in). */
    private void beatUntil(java.util.function.BooleanSupplier condition) {
        LocalServer.idleUntil(() -> {
            // Each pass starts a new heartbeat, so the condition is eventually checked against an
            // answer sent after the body changed.
            map.resetHeartBeat();
            return condition.getAsBoolean();
        });
    }

    @Test
    public void assignedDriverShowsTheBookedRide() {
        rideBooked();
        assertTrue(map.getAcceptedProposalController().isViewVisible());
        assertEquals(Long.valueOf(900), map.getRideId());
    }

    @Test
    public void rideCancelledByTheServerEndsTheRide() {
        rideBooked();
        // The same ride, now reported as cancelled by the server.
        heartbeat = String.format(ACCEPTED, "CANCELLED", "");
        beatUntil(() -> !map.hasActiveRide());
        assertFalse(map.getAcceptedProposalController().isViewVisible());
        assertNull(map.getRideId());
    }

    @Test
    public void cancellingFromTheCardShowsTheFeeThenCancels() throws Exception {
        rideBooked();
        // The fee reply is queued before the cancel tap, and the "{}" for the cancel itself before
        // the dialog's confirm tap, matching the order of the two requests.
        reply("{\"cancellation\":{\"message\":\"Cancelling now costs $5.00.\"}}");
        RideFromTheStartTest.tap(map.findViewById(R.id.btnCancelRide));
        next("/ops/rider/ride/cancel/fee");
        LocalServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof via.rider.components.MessageDialog);
        assertEquals("Cancelling now costs $5.00.", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogMessage)).getText().toString());
        reply("{}");
        RideFromTheStartTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive));
        String body = next("/ops/rider/ride/cancel").getBody().readUtf8();
        assertTrue(body, body.contains("900"));
        LocalServer.idleUntil(() -> !map.hasActiveRide());
        assertFalse(map.getAcceptedProposalController().isViewVisible());
    }

    @Test
    public void callingTheDriverDialsTheMaskedNumber() throws Exception {
        rideBooked();
        reply("{\"masked_phone\":\"+15550100\"}");
        // A HostEvent for the VIA supplier on the event bus is what asks for the masked phone
        // number.
        ViaRiderApplication.getInstance().getEventBus().post(new via.rider.eventbus.event.HostEvent(via.rider.frontend.entity.ride.RideSupplier.VIA));
        next("/ops/rider/maskedphone");
        LocalServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof via.rider.dialogs.CallDriverDialog);
        RideFromTheStartTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.call_driver_positive_ll));
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the masked number from the reply.
        assertEquals("tel:+15550100", dial.getDataString());
    }

    @Test
    public void closingTheCallDialogDialsNothing() {
        // Opens the call dialog directly with a number, with no ride and no server request.
        MapActivity.startMaskedPhoneCall(map, "+15550100", via.rider.frontend.entity.ride.RideSupplier.VIA);
        RideFromTheStartTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ivCallDriverClose));
        assertNull(shadowOf(map).getNextStartedActivity());
    }

    @Test
    public void noMaskedNumberTellsTheRiderTheCallIsImpossible() throws Exception {
        rideBooked();
        // A reply without masked_phone must lead to some other dialog, not the call dialog.
        reply("{}");
        ViaRiderApplication.getInstance().getEventBus().post(new via.rider.eventbus.event.HostEvent(via.rider.frontend.entity.ride.RideSupplier.VIA));
        next("/ops/rider/maskedphone");
        LocalServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertFalse(ShadowDialog.getLatestDialog() instanceof via.rider.dialogs.CallDriverDialog);
    }

    @Test
    public void fewerPassengersAfterBookingAsksTheServer() throws Exception {
        rideBooked();
        reply("{\"possible\":true,\"new_count\":1,\"announcement\":{\"title\":\"One rider\",\"body\":\"Fine\"}}");
        // EndEvent(2, 1), going from two passengers to one, must lead to an update request for
        // ride 900.
        ViaRiderApplication.getInstance().getEventBus().post(new via.rider.eventbus.event.EndEvent(2, 1));
        String body = next("/rider/trip/passengercountchange/update").getBody().readUtf8();
        assertTrue(body, body.contains("900"));
        LocalServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof via.rider.dialogs.PassengerAnnouncementDialog);
    }

    @Test
    public void morePassengersThanTheRideCanTakeKeepsTheCount() throws Exception {
        rideBooked();
        reply("{\"success\":false,\"announcement\":{\"title\":\"The van is full\"}}");
        // StartEvent(1, 2), going from one to two, first asks for an estimate; with success false,
        // the announcement's title is shown.
        ViaRiderApplication.getInstance().getEventBus().post(new via.rider.eventbus.event.StartEvent(1, 2));
        next("/rider/trip/passengercountchange/estimate");
        LocalServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof via.rider.dialogs.PassengerAnnouncementDialog);
        assertEquals("The van is full", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void morePassengersAfterAgreeingToThePriceAsksTheServer() throws Exception {
        rideBooked();
        reply("{\"success\":true,\"announcement\":{\"title\":\"$2 more\",\"buttons\":[{\"label\":\"Yes\",\"action\":\"ESTIMATE_YES\"},"
                + "{\"label\":\"No\",\"action\":\"ESTIMATE_DISMISS\"}]}}");
        ViaRiderApplication.getInstance().getEventBus().post(new via.rider.eventbus.event.StartEvent(1, 2));
        next("/rider/trip/passengercountchange/estimate");
        LocalServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof via.rider.dialogs.AnnouncementDialog2);
        // Queued before tapping Yes (ESTIMATE_YES), which then sends the update for ride 900.
        reply("{\"possible\":true,\"new_count\":2}");
        RideFromTheStartTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive));
        String body = next("/rider/trip/passengercountchange/update").getBody().readUtf8();
        assertTrue(body, body.contains("900"));
    }

    @Test
    public void driverWaitingForTheRiderSlidesInTheCallButton() {
        rideBooked();
        // Adds seconds_to_no_show 0 after n_passengers, which the map must read as the driver
        // waiting for the rider.
        heartbeat = String.format(ACCEPTED, "ACCEPTED", "").replace("\"n_passengers\":1", "\"n_passengers\":1,\"seconds_to_no_show\":0");
        beatUntil(() -> map.getAcceptedProposalController().isDriverNoShow());
        // Two seconds on the looper clock let the call button's slide-in end before its visibility
        // and full alpha are checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        android.view.View call = map.findViewById(R.id.ivCallDriverNoShow);
        assertEquals(android.view.View.VISIBLE, call.getVisibility());
        assertEquals(1f, call.getAlpha(), 0f);
    }

    /** A finished ride asks for a rating: the rating screen with labels for five stars and two tips. */
    private Dialog rideToRate() throws Exception {
        // Five star entries, of which only the fifth has a label (id 301), and two tip options of
        // 100 and 200 cents; tapping five stars is what brings that label up.
        reply("{\"feedback_params\":{\"ride_supplier\":\"VIA\",\"feedback_info\":{\"title\":\"How was it?\"},\"stars_details\":[{},{},{},{},"
                + "{\"labels\":[{\"id\":301,\"text\":\"Clean van\"}]}]},\"tipping_params\":{\"currency\":\"USD\",\"tipping_objects\":["
                + "{\"title\":\"$1\",\"flat_tip_amount_cents\":100},{\"title\":\"$2\",\"flat_tip_amount_cents\":200}]}}");
        // A heartbeat naming ride 900 for feedback makes the map ask for that ride's post-ride
        // data and open the rating dialog.
        heartbeat = "{\"feedback_ride\":900}";
        beatUntil(() -> ShadowDialog.getLatestDialog() instanceof via.rider.dialogs.RateRideDialog);
        String body = next("/ops/rider/ride/post_ride_data/get").getBody().readUtf8();
        assertTrue(body, body.contains("900"));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void ratingWithATipSendsTheStarsTheLabelAndTheTip() throws Exception {
        Dialog rate = rideToRate();
        RideFromTheStartTest.tap(rate.findViewById(R.id.ride_rating).findViewById(R.id.ivRateFive));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Picks the first label, 301, and the second tip option, index 1, which the sent bodies
        // must name.
        RideFromTheStartTest.tap(((ViewGroup) rate.findViewById(R.id.rvRateLabels)).getChildAt(0).findViewById(R.id.tvRateLabelName));
        RideFromTheStartTest.tap(((ViewGroup) rate.findViewById(R.id.llTippingOptions)).getChildAt(1));
        // Two replies, because submitting sends the feedback and the tip as two requests.
        reply("{}");
        reply("{}");
        RideFromTheStartTest.tap(rate.findViewById(R.id.btnSubmitFeedback));
        java.util.Map<String, String> sent = new java.util.HashMap<>();
        // Collects request bodies by path, skipping heartbeats, until two have arrived, so the
        // feedback and tip requests may come in either order.
        while (sent.size() < 2) {
            RecordedRequest r = server.request();
            if (!r.getPath().contains("heartbeat")) sent.put(r.getPath(), r.getBody().readUtf8());
        }
        String feedback = sent.get("/ops/rider/ride/feedback"), tip = sent.get("/ops/rider/ride/tipping/post_ride");
        assertTrue(feedback, feedback.contains("\"ride_id\":900") && feedback.contains("\"ride_rating\":5") && feedback.contains("\"label_ids\":[301]"));
        assertTrue(tip, tip.contains("\"ride_id\":900") && tip.contains("\"chosen_index\":1"));
        LocalServer.idleUntil(() -> !rate.isShowing());
    }

    @Test
    public void skippingTheRatingRecordsTheRideAsReviewed() throws Exception {
        Dialog rate = rideToRate();
        RideFromTheStartTest.tap(rate.findViewById(R.id.tvSkip));
        assertFalse(rate.isShowing());
        // Skipping closes the dialog at once and records ride 900 as reviewed in
        // RideFeedbackRepository.
        assertTrue(new via.rider.repository.RideFeedbackRepository(map).isFeedbackSent(900L));
    }

    @Test
    public void ratingWithTipsOnlyShowsTheTipOptions() throws Exception {
        // Tipping parameters only: the dialog must still open, with a single tip option.
        reply("{\"tipping_params\":{\"currency\":\"USD\",\"tipping_objects\":[{\"title\":\"$1\",\"flat_tip_amount_cents\":100}]}}");
        heartbeat = "{\"feedback_ride\":900}";
        beatUntil(() -> ShadowDialog.getLatestDialog() instanceof via.rider.dialogs.RateRideDialog);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertEquals(1, ((ViewGroup) rate.findViewById(R.id.llTippingOptions)).getChildCount());
    }

    @Test
    public void theNextFinishedRideIsAskedForItsRatingToo() throws Exception {
        Dialog rate = rideToRate();
        RideFromTheStartTest.tap(rate.findViewById(R.id.ride_rating).findViewById(R.id.ivRateFive));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        reply("{}");
        RideFromTheStartTest.tap(rate.findViewById(R.id.btnSubmitFeedback));
        next("/ops/rider/ride/feedback");
        LocalServer.idleUntil(() -> !rate.isShowing());
        // After the first rating closes, a new ride is booked and then a different ride, 901, is
        // named for feedback.
        rideBooked();
        reply("{\"feedback_params\":{\"ride_supplier\":\"VIA\",\"feedback_info\":{\"title\":\"How was it?\"},\"stars_details\":[]}}");
        heartbeat = "{\"feedback_ride\":901}";
        // The request check comes after the dialog, since next() reads the post-ride request the
        // map has already sent.
        beatUntil(() -> ShadowDialog.getLatestDialog().isShowing());
        String body = next("/ops/rider/ride/post_ride_data/get").getBody().readUtf8();
        assertTrue(body, body.contains("901"));
    }

    @Test
    public void ratingAskedForByALinkShowsWhenTheMapResumes() throws Exception {
        reply("{\"feedback_params\":{\"ride_supplier\":\"VIA\",\"feedback_info\":{\"title\":\"How was it?\"},\"stars_details\":[]}}");
        // The pending feedback ride must be picked up when the map resumes, which the pause and
        // resume below bring about.
        new via.rider.repository.LastFeedbackRepository(map).setPendingFeedbackRideId(901L);
        screen.pause().resume();
        String body = next("/ops/rider/ride/post_ride_data/get").getBody().readUtf8();
        assertTrue(body, body.contains("901"));
        LocalServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof via.rider.dialogs.RateRideDialog);
    }

    @Test
    public void supportButtonDuringTheRideListsTheTripSupportActionsWhichOpenChatAndHelpCentre() throws Exception {
        // A chat account key is stored before the support list opens, since the first action is
        // checked to open the chat screen.
        new CredentialsRepository(map).setZopimChatAccountKey("chat-key");
        // The ride's trip_support block turns on the help centre with its URL.
        heartbeat = String.format(ACCEPTED, "ACCEPTED", ",\"trip_support\":{\"show_help_center\":true,\"help_center_url\":\"help.example.com\"}");
        beatUntil(() -> map.hasActiveRide());
        reply("{\"header_for_actions\":\"How can we help?\",\"action_list\":[{\"action_id\":\"OpenChat\",\"list_item_title\":\"Chat with us\","
                + "\"action_icon_id\":\"HelpCenter\"},{\"action_id\":\"OpenHelpCenter\",\"list_item_title\":\"Help centre\",\"action_icon_id\":\"HelpCenter\"}]}");
        map.tripSupportButton.performClick();
        String body = next("/rider/trip/support/action_list").getBody().readUtf8();
        assertTrue(body, body.contains("900"));
        LocalServer.idleUntil(() -> map.findViewById(R.id.rvSupportActionsListItems) != null);
        ViewGroup list = map.findViewById(R.id.rvSupportActionsListItems);
        LocalServer.idleUntil(() -> list.getChildCount() == 2);
        assertEquals("How can we help?", ((android.widget.TextView) map.findViewById(R.id.tvSupportActionsListHeader)).getText().toString());

        AccountScreens.tap(list.getChildAt(0));
        // The chat screen is looked for among activities started from the application, and the
        // help centre below among those started from the map.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ZopimChatActivity.class.getName(), chat.getComponent().getClassName());
        Thread.sleep(600); // taps closer than half a second are dropped
        list.getChildAt(1).performClick();
        Intent helpCentre = shadowOf(map).getNextStartedActivity();
        assertEquals(zendesk.support.guide.HelpCenterActivity.class.getName(), helpCentre.getComponent().getClassName());
    }

    @Test
    public void boardingTellsTheServerTheRiderIsOnBoard() throws Exception {
        heartbeat = String.format(ACCEPTED, "ACCEPTED", "").replace("\"n_passengers\":1", "\"n_passengers\":1,\"board_ride_button_text\":\"On board\"");
        beatUntil(() -> map.hasActiveRide());
        android.widget.TextView board = map.findViewById(R.id.btnBoardRide);
        assertEquals("On board", board.getText().toString());
        reply("{\"ride_id\":900}");
        RideFromTheStartTest.tap(board);
        String body = next("/rider/trip/ride/board").getBody().readUtf8();
        assertTrue(body, body.contains("\"ride_id\":900"));
    }

    @Test
    public void scanningTheVanCodeWithTheCameraAllowedBoardsTheRide() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // Adds qr_code 4711 to the van; the code scanned later has the same value.
        heartbeat = String.format(ACCEPTED, "ACCEPTED", "").replace("\"van_id\":4", "\"van_id\":4,\"qr_code\":4711");
        beatUntil(() -> map.hasActiveRide());
        RideFromTheStartTest.tap(map.findViewById(R.id.flBottomSheetStateButton)); // the card opens collapsed while the scan area shows
        // Runs until the scan area is at least partly on screen before it is tapped.
        RideFromTheStartTest.runUntil(() -> map.findViewById(R.id.flScanLayout).getGlobalVisibleRect(new android.graphics.Rect()));
        RideFromTheStartTest.tap(map.findViewById(R.id.flScanLayout));
        via.rider.components.QrScanView scan = map.findViewById(R.id.qrScanView);
        RideFromTheStartTest.tap(scan.findViewById(R.id.btnScanTryAgain));
        // Waits for the progress animation to load before a code is fed in.
        LocalServer.idleUntil(() -> ((com.airbnb.lottie.LottieAnimationView) scan.findViewById(R.id.lottieProgressBar)).getComposition() != null);
        reply("{\"ride_id\":900}");
        // Feeds the scanned code straight to the scan view; it matches the van's qr_code, and a
        // boarding request for ride 900 must follow.
        scan.onBarcode("4711");
        String body = next("/rider/trip/ride/board").getBody().readUtf8();
        assertTrue(body, body.contains("\"ride_id\":900"));
        LocalServer.idleUntil(() -> ((com.airbnb.lottie.LottieAnimationView) scan.findViewById(R.id.lottieScanResult)).getComposition() != null);
    }

    @Test
    public void driverFoundWithABoardingPassShowsThePickupCode() throws Exception {
        Intent searching = bookTheProposal();
        heartbeat = String.format(ACCEPTED, "ACCEPTED", ",\"boarding_pass\":{\"boarding_code\":\"K7\",\"boarding_pass_time_str\":\"10:05\"}");
        // FAIL_ON_UNKNOWN_PROPERTIES is switched off, so JSON fields the response class does not
        // model are skipped instead of failing the parse.
        via.rider.frontend.responses.RideStateResponse found = new com.fasterxml.jackson.databind.ObjectMapper()
                .disable(com.fasterxml.jackson.databind.DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
                .readValue(heartbeat, via.rider.frontend.responses.RideStateResponse.class);
        // Hands the map the search screen's result as if a driver had been found, with the parsed
        // heartbeat and the flag to show the boarding pass.
        shadowOf(map).receiveResult(searching, android.app.Activity.RESULT_OK,
                new Intent().putExtra("heartBeat", found).putExtra("showBoardingPass", true));
        LocalServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof via.rider.dialogs.BoardingPassDialog);
        Dialog pass = ShadowDialog.getLatestDialog();
        assertEquals("K7", ((android.widget.TextView) pass.findViewById(R.id.tvBoardingPassPickupId)).getText().toString());
        assertEquals("10:05", ((android.widget.TextView) pass.findViewById(R.id.tvTime)).getText().toString());
    }
}
