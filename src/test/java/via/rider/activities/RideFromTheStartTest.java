package via.rider.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static via.rider.activities.AccountScreens.*;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import tours.tpmr.R;
import via.rider.controllers.BookingButtonsController.ButtonType;
import via.rider.stubs.server.RiderServer;
import via.rider.testing.LocalServer;

/**
 * J13-J16, J19, J22 and J23 as a rider runs them, from HomeActivity on the stand-ins (the rider server of
 * stubs/server, the map, location and Google's web services of stubs/host): the map arrives at the
 * device's position, the rider drags the map to a pickup, searches the drop-off, books a proposal,
 * waits for the driver, boards, rides to the end and rates the ride with a tip; or books a ride for
 * a later time slot from My next journeys.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RideFromTheStartTest {
    @Rule public LocalServer local = new LocalServer();
    MapActivity map;
    org.robolectric.android.controller.ActivityController<MapActivity> screen;
    Intent searching;

    @Before
    public void riderWithAnAccount() throws Exception {
        MapActivityTest.resetStaticState();
        RiderServer.start();
        RiderJourneyTest.signUp("ride@example.com", "2025550177");
        RiderServer.get().takePayment = true; // the billing stand-in takes this test's payments
    }

    @After
    public void stopServer() {
        RiderServer.stop();
    }

    /** Runs the app (its clock too: heartbeats, animations and the stand-in's ride phases are timed) until the condition holds. */
    static void runUntil(BooleanSupplier condition) {
        LocalServer.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return condition.getAsBoolean();
        }, 20000); // a ride phase (the driver's way, the wait at the pickup) lasts up to 30 s on the app's clock
    }

    /** Runs the app, drawing the map screen at each step (the drawer slides as it is drawn), until the condition holds. */
    private void drawUntil(BooleanSupplier condition) {
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1080, 1920, android.graphics.Bitmap.Config.ARGB_8888));
        runUntil(() -> {
            map.getWindow().getDecorView().draw(frame);
            return condition.getAsBoolean();
        });
    }

    private String pickup() {
        return map.getPickupDropoffController().getPickupAddress();
    }

    @Test
    public void riderBooksRidesAndRatesTheRide() throws Exception {
        openMap();
        // the rider drags the map; the pickup under the pin is named anew
        drag(map, -450, 0); // two swipes across a phone's width
        drag(map, -450, 0);
        runUntil(() -> pickup() != null && !pickup().equals("1560 Broadway, New York") && pickup().contains("New York"));
        String draggedTo = pickup();
        assertNotNull(map.pickupLatLng);

        tap(map.findViewById(R.id.pickupButton));
        runUntil(() -> map.getRideButtonController().getButtonType() == ButtonType.DROPOFF);
        // J14: a child rides along: the pin's bubble opens the city's passenger types, closing them keeps the count
        tap(map.findViewById(R.id.ivAddPassenger));
        View[] addChild = new View[1];
        runUntil(() -> (addChild[0] = addButtonOf(map.bottomSheetView, "Child")) != null);
        View child = (View) addChild[0].getParent();
        assertTrue("−, count and + beside the words, no switch", child.findViewById(R.id.flRemovePassengerBtn).getLeft() >= Math.max(child.findViewById(R.id.tvPassengerTitle).getRight(), child.findViewById(R.id.tvPassengerSubTitle).getRight())
                && !child.findViewById(R.id.notEditablePassengerSwitch).isShown());
        tap(addChild[0]);
        tap(map.bottomSheetView.findViewById(R.id.bsCloseBtn));
        runUntil(() -> map.getMapController().getPassengersCount2() == 2);
        searchDropoff();

        // J14: proposals priced from the trip, shown in the panel with the route
        via.rider.components.map.SuggestedProposalView panel = map.findViewById(R.id.proposalView);
        runUntil(() -> map.rideFlowController.getSelectedProposal() != null && panel.getStableViewType() == via.rider.components.map.SuggestedProposalView.ViewType.PROPOSALS);
        assertTrue(map.rideFlowController.isProposalsVisible());
        assertEquals(draggedTo, pickup());
        // the route's curve is worked out off the main thread, then drawn in the accent colour
        runUntil(() -> pixelsOf(map, "map-proposal", map.getColor(R.color.colorAccent)) > 50);
        assertTrue(map.rideFlowController.getSelectedProposal().getProposal().getRideInfo().getRideCostAsString().startsWith("$"));
        assertEquals(2, (int) map.rideFlowController.getSelectedProposal().getProposal().getRideInfo().getPassengers());

        // J15: book with the panel's Confirm, and wait for a driver
        SearchingForDriverActivity wait = confirm();
        backToTheMap(wait);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(wait).getResultCode());

        // J16: the driver comes; J19: the rider boards
        runUntil(() -> map.hasActiveRide() && map.getAcceptedProposalController().isViewVisible());
        TextView title = map.findViewById(R.id.tvTopViewTitle);
        runUntil(() -> title.isShown() && title.getText().toString().matches(".* \\d+ min"));
        PayScreens.draw(map, "accepted-ride");
        // J20: a third rider joins after booking, at the price the ride then asks (before the driver arrives)
        tap(map.findViewById(R.id.btnAction));
        runUntil(() -> map.findViewById(R.id.btnIncrease).isShown());
        tap(map.findViewById(R.id.btnIncrease));
        tap(map.findViewById(R.id.btnAction));
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof via.rider.dialogs.AnnouncementDialog2 && ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive));
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof via.rider.dialogs.PassengerAnnouncementDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("3 riders", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle)).getText().toString());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnNegative));
        // J18: the phone icon calls the driver on the number the server masks (on the card, or on top once the driver
        // waits: a city with boarding passes shows the pass in the card's place)
        View onCard = map.findViewById(R.id.ivCallDriver), onTop = map.findViewById(R.id.ivCallDriverNoShow);
        // the one on top slides in: it is tapped once it is on screen
        runUntil(() -> onCard.isShown() || onTop.isShown() && onTop.getGlobalVisibleRect(new android.graphics.Rect()));
        tap(onCard.isShown() ? onCard : onTop);
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof via.rider.dialogs.CallDriverDialog && ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.call_driver_positive_ll));
        Intent dial = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertTrue(dial.getDataString(), dial.getDataString().startsWith("tel:+1212555"));
        board();
        runUntil(map::isDuringRide2);
        // J37: with no in-ride action, Get help offers the support e-mail
        ((com.fasterxml.jackson.databind.node.ArrayNode) RiderServer.get().settings.at("/trip_support/action_list")).removeAll();
        View support = map.findViewById(R.id.inRideSupportCenterBtn);
        runUntil(() -> support.isShown() && support.isEnabled() && support.getHeight() > 0);
        tap(support);
        View[] email = new View[1];
        runUntil(() -> (email[0] = map.bottomSheetView.findViewById(R.id.llTripSupportFallbackEmailBtn)) != null && email[0].isShown() && email[0].getHeight() > 0);
        tap(email[0]);
        runUntil(() -> shadowOf(map).peekNextStartedActivity() != null);
        assertEquals("mailto", ((Intent) shadowOf(map).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getScheme());

        // J22: the ride ends, the rider rates it and tips
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof via.rider.dialogs.RateRideDialog && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(map.hasActiveRide());
        Dialog rate = ShadowDialog.getLatestDialog();
        tap(rate.findViewById(R.id.ride_rating).findViewById(R.id.ivRateFive));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        runUntil(() -> rate.findViewById(R.id.llTippingOptions).isShown());
        PayScreens.draw(rate.getWindow().getDecorView(), "rate-tips");
        tap(((ViewGroup) rate.findViewById(R.id.llTippingOptions)).getChildAt(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(rate.findViewById(R.id.btnSubmitFeedback));
        runUntil(() -> !rate.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        List<String> asked = new java.util.ArrayList<>(RiderServer.get().asked);
        assertTrue("no tip call follows the post-ride one: " + asked, asked.lastIndexOf("/ops/rider/ride/tipping") < asked.lastIndexOf("/ops/rider/ride/tipping/post_ride"));
        List<com.fasterxml.jackson.databind.node.ObjectNode> done = RiderServer.get().finishedRides.values().iterator().next();
        assertEquals(1, done.size());
        assertTrue(done.get(0).toString(), done.get(0).path("tip_cents").asInt() > 0);
        assertEquals(3, done.get(0).path("n_passengers").asInt());
        riderStartsANewRide(TIMES_SQUARE); // the map centres on the rider, the bar names that point
    }

    @Test
    public void riderBooksARideForLaterFromMyNextJourneys() throws Exception {
        openMap();
        // J23: My next journeys is empty; "Try it out" brings the rider back to the map, which asks the pickup time
        Intent journeysOpened = fromMenu(R.id.drawer_my_next_journeys_btn);
        MyNextJourneysActivity journeys = Robolectric.buildActivity(MyNextJourneysActivity.class, journeysOpened).setup().get();
        runUntil(() -> journeys.findViewById(R.id.tvTryItOut).isShown());
        tap(journeys.findViewById(R.id.tvTryItOut));
        assertTrue(journeys.isFinishing());
        shadowOf(map).receiveResult(journeysOpened, shadowOf(journeys).getResultCode(), shadowOf(journeys).getResultIntent());
        Intent timeAsked = shadowOf(map).getNextStartedActivity();
        assertEquals(SchedulePickerActivity.class.getName(), timeAsked.getComponent().getClassName());
        SchedulePickerActivity picker = Robolectric.buildActivity(SchedulePickerActivity.class, timeAsked).setup().get();
        runUntil(() -> picker.findViewById(R.id.progress_layout).getVisibility() == View.GONE);
        via.rider.components.timepicker.RideSchedulePicker wheel = picker.findViewById(R.id.tpSchedulePicker);
        View times = wheel.findViewById(R.id.tpTimePicker);
        runUntil(() -> times.getWidth() > 0);
        assertTrue("the day wheel shows", wheel.findViewById(R.id.daysPicker).getWidth() > 0);
        dragUp(times);
        runUntil(() -> picker.findViewById(R.id.llRepeatBtn).isEnabled());
        // Repeat: each option reads in at most two lines; "Every week" gives the weekly line
        tap(picker.findViewById(R.id.llRepeatBtn));
        View[] weekly = new View[1];
        runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && (weekly[0] = tapTarget(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Every week")) != null && weekly[0].getHeight() > 0);
        ViewGroup options = ShadowDialog.getLatestDialog().findViewById(R.id.rvSchedulerRepeatOptions);
        for (int i = 0; i < options.getChildCount(); i++) {
            for (int id : new int[] {R.id.tvRepeatHeader, R.id.tvRepeatExplanation}) {
                TextView words = options.getChildAt(i).findViewById(id);
                assertTrue(words.getText() + " in " + words.getLineCount() + " lines", words.getLineCount() <= 2);
            }
        }
        tap(weekly[0]);
        assertTrue(((TextView) picker.findViewById(R.id.tvPuckupDateInfo)).getText().toString().startsWith("Pickup every "));
        tap(picker.findViewById(R.id.btnSetPickupTime));
        shadowOf(map).receiveResult(timeAsked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertNotNull(map.rideFlowController.getTimePicker());

        // the trip for that time: the pickup where the map stands, the drop-off by search, the proposal, the booking
        setPickup();
        searchDropoff();
        // the city asks what the ride is for
        View[] reason = new View[1];
        runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && (reason[0] = tapTarget(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Work")) != null);
        tap(reason[0]);
        via.rider.components.map.SuggestedProposalView panel = map.findViewById(R.id.proposalView);
        runUntil(() -> map.rideFlowController.getSelectedProposal() != null && panel.getStableViewType() == via.rider.components.map.SuggestedProposalView.ViewType.PROPOSALS);
        tap(panel.findViewById(R.id.confirm_proposal_button));
        runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(dialogText(), dialogText().startsWith("We'll pick you up"));
        assertNull("no driver is sought for a ride booked for later", shadowOf(map).peekNextStartedActivity());
        assertNull(map.rideFlowController.getTimePicker());
        // the weekly series is booked whole: My next journeys lists its rides
        tapDialog(R.id.btnPositive);
        MyNextJourneysActivity booked = Robolectric.buildActivity(MyNextJourneysActivity.class, fromMenu(R.id.drawer_my_next_journeys_btn)).setup().get();
        runUntil(() -> booked.findViewById(R.id.llCalendarAllRides).isShown());
        tap(booked.findViewById(R.id.llCalendarAllRides));
        androidx.recyclerview.widget.RecyclerView list = booked.findViewById(R.id.prescheduledRides);
        runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
    }

    @Test
    public void riderBooksATimePickedOnThePanel() throws Exception {
        openMap();
        setPickup();
        searchDropoff();
        via.rider.components.map.SuggestedProposalView panel = map.findViewById(R.id.proposalView);
        runUntil(() -> panel.getStableViewType() == via.rider.components.map.SuggestedProposalView.ViewType.PROPOSALS);
        // J23: Schedule on the panel, a slot on the time wheel, Set pickup time
        tap(panel.findViewById(R.id.rlShowSchedulerBtn));
        View times = panel.findViewById(R.id.tpTimePicker);
        runUntil(() -> panel.getStableViewType() == via.rider.components.map.SuggestedProposalView.ViewType.SCHEDULER && times.getHeight() > 0);
        dragUp(times);
        runUntil(() -> panel.getRideSchedule() != null);
        tap(panel.findViewById(R.id.setScheduleButton));
        View[] reason = new View[1];
        runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && (reason[0] = tapTarget(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Work")) != null);
        tap(reason[0]);
        // the proposal for that time shows the slot, not minutes
        via.rider.components.timepicker.TimeSlot slot = map.rideFlowController.getTimePicker();
        runUntil(() -> panel.getStableViewType() == via.rider.components.map.SuggestedProposalView.ViewType.PROPOSALS
                && panel.findViewById(R.id.tvEtaTime).isShown());
        assertEquals(via.rider.util.RideDateUtils.formatScheduleSummary(map, slot, false), ((TextView) panel.findViewById(R.id.tvScheduleDate)).getText().toString());
        assertEquals(via.rider.util.RideDateUtils.formatRelativeTime(map, slot.getStartDate().getTime()), ((TextView) panel.findViewById(R.id.tvEtaTime)).getText().toString());
        tap(panel.findViewById(R.id.confirm_proposal_button));
        // the stand-in books the series for that time and confirms it
        runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(dialogText(), dialogText().startsWith("We'll pick you up"));
        assertNull(map.rideFlowController.getTimePicker());
    }

    @Test
    public void searchingScreenShowsTheBookedRideAndItsCancelRideReachesTheServer() throws Exception {
        openMap();
        setPickup();
        searchDropoff();
        via.rider.components.map.SuggestedProposalView panel = map.findViewById(R.id.proposalView);
        runUntil(() -> map.rideFlowController.getSelectedProposal() != null && panel.getStableViewType() == via.rider.components.map.SuggestedProposalView.ViewType.PROPOSALS);
        via.rider.frontend.entity.ride.RideInfo offered = map.rideFlowController.getSelectedProposal().getProposal().getRideInfo();
        SearchingForDriverActivity wait = confirm();
        // J15: pickup, arrival and cost of the booked ride
        assertEquals(map.rideFlowController.getPickupText(), ((TextView) wait.findViewById(R.id.tvPickupLocation)).getText().toString());
        assertEquals(offered.getPickup().getEtaDescription(), ((TextView) wait.findViewById(R.id.tvEtaDescription)).getText().toString());
        assertEquals(offered.getRideCostAsString(), ((TextView) wait.findViewById(R.id.tvRideCost)).getText().toString());
        // J21: Cancel ride, confirmed
        tap(wait.findViewById(R.id.tvCancelRide));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive));
        backToTheMap(wait);
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(wait).getResultCode());
        // the stand-in ended the ride: the map's heartbeats come back with no ride, neither sought nor found
        via.rider.config2.HeartBeatManager beats = via.rider.config2.HeartBeatManager.getInstance();
        Object before = beats.getRideState();
        runUntil(() -> beats.getRideState() != before && beats.getRideState().getPendingRideStatus() == null
                && beats.getRideState().getCurrentRideDetails() == null);
        assertFalse(map.hasActiveRide());
        riderStartsANewRide(TIMES_SQUARE); // the pickup that was set
    }

    @Test
    public void theSearchsXAndTheProposalsXBringTheMapBackToThePickup() throws Exception {
        openMap();
        setPickup();
        // the search's X stands where the menu button stood, and closes the search
        tap(map.findViewById(R.id.llDescribeDropoff));
        View close = map.findViewById(R.id.ivCloseAddressSuggestions), menu = map.findViewById(R.id.rlDrawerMenuButton);
        runUntil(() -> close.isShown() && !menu.isShown());
        tap(close);
        runUntil(() -> menu.isShown() && !close.isShown() && map.findViewById(R.id.dropoff_input_text).getVisibility() != View.VISIBLE);
        searchDropoff();
        runUntil(() -> map.rideFlowController.getSelectedProposal() != null && map.rideFlowController.isProposalsVisible());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse("the proposal's X stands in the menu button's place", menu.isShown());
        tap(map.findViewById(R.id.ivCancelProposal));
        riderStartsANewRide(TIMES_SQUARE);
    }

    @Test
    public void theStopsAreaIsSuggestedAndItsStopListOpens() throws Exception {
        via.rider.repository.FavoritesAddressRepository favorites = via.rider.repository.FavoritesAddressRepository.getInstance();
        favorites.getFavoritesList().forEach(place -> favorites.deleteFavorite(place.getName())); // the repository outlives a test's app
        favorites.add(new via.rider.model.SavedPlace(40.7484, -73.9857, "350 5th Avenue, New York", 2, "Home"));
        try {
            openMap();
            setPickup();
            View[] heliport = new View[1];
            runUntil(() -> (heliport[0] = tapTarget(map.findViewById(R.id.dropoffSuggestionsView), "E 34th St Heliport")) != null);
            tap(heliport[0]);
            assertNotNull(stop("Heliport terminal"));
        } finally {
            favorites.deleteFavorite("Home");
        }
    }

    @Test
    public void dropoffOutsideTheServiceAreaTellsTheRiderSo() throws Exception {
        openMap();
        setPickup();
        // J45: the city's area ends south of the Bronx; the app itself says why no ride is offered
        searchDropoff("Yankee", "Yankee Stadium");
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof via.rider.dialogs.ServiceInactiveDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog inactive = ShadowDialog.getLatestDialog();
        assertEquals(map.getString(R.string.out_of_zone), ((TextView) inactive.findViewById(R.id.txtServiceInactiveHeader)).getText().toString());
        assertEquals(map.getString(R.string.proposal_via_not_available), ((TextView) inactive.findViewById(R.id.txtServiceInactiveBody)).getText().toString());
        assertNull(map.rideFlowController.getSelectedProposal());
    }

    @Test
    public void pointsOfInterestShowOnTheMap() throws Exception {
        openMap();
        // J13: the rider drags the map south to the Empire State Building, one of the city's points of interest
        drag(map, 0, -900); // two swipes on a phone's screen
        drag(map, 0, -900);
        runUntil(() -> pickup() != null && pickup().startsWith("350 5th Avenue"));
        // the host map draws a marker as a dark grey dot; no other marker is on the map before a trip
        runUntil(() -> pixelsOf(map, "map-poi", android.graphics.Color.DKGRAY) > 0);
        assertTrue("no late answer renames the dragged pickup", pickup().startsWith("350 5th Avenue"));
    }

    /** A new rider's e-mail is not verified: the map's warning says so in the server's words; once it is verified, the
     * warning's refresh closes it. */
    @Test
    public void theEmailWarningShowsTheServersWordsAndClosesOnceVerified() throws Exception {
        openMap();
        setPickup();
        searchDropoff(); // the address card is back from its search
        TextView words = map.findViewById(R.id.tvEmailVerification);
        View refresh = map.findViewById(R.id.ivRefresh);
        runUntil(() -> words.isShown() && refresh.getGlobalVisibleRect(new android.graphics.Rect())); // the card has opened
        assertEquals("Please verify your e-mail ride@example.com", words.getText().toString());
        RiderServer.get().accountDesk.verifyEmail("ride@example.com");
        tap(refresh);
        runUntil(() -> !map.findViewById(R.id.cvEmailNotVerified).isShown());
    }

    /** J13: the app from HomeActivity to the map at the device's position, named by Google's reverse geocode. */
    @Test
    public void riderSeesTheBoardingPassInRideSupportAndTheReceipt() throws Exception {
        // the rider's payment methods (the app keeps the account they load), and a card added there
        EditCreditCardActivity list = Robolectric.buildActivity(EditCreditCardActivity.class).setup().get();
        runUntil(() -> ((androidx.recyclerview.widget.RecyclerView) list.findViewById(R.id.rvCards)).getAdapter() != null);
        addCardOnFile();
        openMap();
        setPickup();
        searchDropoff();
        runUntil(() -> map.rideFlowController.getSelectedProposal() != null && map.rideFlowController.isProposalsVisible());
        backToTheMap(confirm());

        // J17: the driver found, the city's boarding pass shows its code and the van's plate and identifier
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof via.rider.dialogs.BoardingPassDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog pass = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) pass.findViewById(R.id.tvBoardingPassPickupId)).getText().toString().matches(".*\\d{4}.*"));
        assertTrue(((TextView) pass.findViewById(R.id.tvBoardingPassVanPlateNumber)).getText().toString().matches("T\\d+"));
        assertTrue(((TextView) pass.findViewById(R.id.tvBoardingPassVanIdentifier)).getText().toString().matches("V\\d+"));
        tap(pass.findViewById(R.id.rlBoardingCloseBtn));

        // J37: on board, the support button lists the stand-in's in-ride actions
        board();
        View support = map.findViewById(R.id.inRideSupportCenterBtn);
        runUntil(() -> map.isDuringRide2() && support.isShown() && support.isEnabled() && support.getHeight() > 0);
        assertSame("the touch at its centre reaches Get help", support, touchedAtCentreOf(support));
        // J24: the drawer's Tip shows the tips; the one chosen is the ride's tip
        View[] tips = new View[1];
        runUntil(() -> (tips[0] = map.findViewById(R.id.inRideTippingView)) != null && tips[0].findViewById(R.id.rlTippingToggle).getGlobalVisibleRect(new android.graphics.Rect()));
        tap(tips[0].findViewById(R.id.rlTippingToggle));
        ViewGroup options = tips[0].findViewById(R.id.llTippingOptions);
        android.graphics.Rect seen = new android.graphics.Rect(); // the drawer opens over the whole of the tips
        runUntil(() -> options.isShown() && options.getChildCount() > 1 && options.getChildAt(1).getGlobalVisibleRect(seen) && seen.height() == options.getChildAt(1).getHeight());
        tap(options.getChildAt(1));
        View catcher = tips[0].findViewById(R.id.tippingTouchCatcher);
        runUntil(() -> !catcher.isShown()); // the pick confirmed, the row takes touches again and keeps it chosen
        assertTrue(((via.rider.components.tipping.TippingOptionItemView) options.getChildAt(1)).isOptionSelected());
        assertNotSame("a touch on the next tip reaches it", catcher, touchedAtCentreOf(options.getChildAt(2)));
        tap(options.getChildAt(2));
        runUntil(() -> !catcher.isShown());
        // a tip of the rider's own: Other stays chosen and opens its editor again
        via.rider.components.tipping.TippingOptionItemView other = (via.rider.components.tipping.TippingOptionItemView) options.getChildAt(options.getChildCount() - 1);
        tap(other);
        TextView field = tips[0].findViewById(R.id.etCustomTip);
        runUntil(field::isShown);
        field.setText("3.25");
        tap(tips[0].findViewById(R.id.customTipOkBtn));
        runUntil(() -> !catcher.isShown() && !field.isShown());
        assertTrue("Other stays chosen", other.isOptionSelected());
        assertSame("a touch on Other reaches it", other, touchedAtCentreOf(other));
        tap(other);
        runUntil(field::isShown);
        assertEquals("3.25", field.getText().toString());
        tap(tips[0].findViewById(R.id.llCloseCustomTipBtn));
        runUntil(() -> !field.isShown());
        tap(support);
        runUntil(() -> tapTarget(map.bottomSheetView, "Help centre") != null && tapTarget(map.bottomSheetView, "Call the driver") != null);
        assertEquals("the sheet behind the rows is opaque", android.graphics.PixelFormat.OPAQUE, map.bottomSheetView.findViewById(R.id.bsDesignBottomSheet).getBackground().getOpacity());
        assertNull("no row shown does nothing", tapTarget(map.bottomSheetView, "Email support"));

        // J25: the ride over, its receipt shows the charge and the card
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof via.rider.dialogs.RateRideDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("the tip of the rider's own", 325, RiderServer.get().finishedRides.values().iterator().next().get(0).path("tip_cents").asLong());
        // the sheet left open is gone from the next ride's map
        View setPickup = map.findViewById(R.id.pickupButton);
        runUntil(() -> setPickup.isShown() && map.getRideButtonController().getButtonType() == ButtonType.PICKUP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertSame("a touch on SET PICKUP reaches it", setPickup, touchedAtCentreOf(setPickup));
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        runUntil(() -> history.findViewById(R.id.history_element_body_container) != null && history.findViewById(R.id.history_element_body_container).isShown());
        tap(((ViewGroup) history.findViewById(R.id.history_element_body_container)).getChildAt(0));
        runUntil(() -> shadowOf(history).peekNextStartedActivity() != null);
        HistoryDetailsActivity receipt = Robolectric.buildActivity(HistoryDetailsActivity.class, shadowOf(history).getNextStartedActivity()).setup().get();
        runUntil(() -> receipt.findViewById(R.id.hist_details_cc_negative).isShown());
        String cost = RiderServer.get().finishedRides.values().iterator().next().get(0).get("ride_cost_str").asText();
        assertEquals(cost, ((TextView) receipt.findViewById(R.id.history_cc_negative_value_tv)).getText().toString());
        assertTrue(((TextView) receipt.findViewById(R.id.history_cc_negative_info_tv)).getText().toString().contains("1111"));
    }

    @Test
    public void aPickupOutsideTheServiceAreaGetsTheCitysServiceInactiveTexts() throws Exception {
        openMap();
        // the rider drags the map west across the Hudson, out of the service area (its west edge is at -74.03)
        while (map.pickupLatLng.longitude > -74.03) {
            drag(map, 800, 0);
            double before = map.pickupLatLng.longitude;
            runUntil(() -> map.pickupLatLng.longitude < before && pickup() != null && pickup().contains("New York"));
        }
        setPickup();
        searchDropoff();
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof via.rider.dialogs.ServiceInactiveDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(RiderServer.get().settings.at("/service_inactive/service_inactive_error_body").asText(),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtServiceInactiveBody)).getText().toString());
    }

    @Test
    public void riderPicksAFavouriteFromTheDropoffSuggestions() throws Exception {
        via.rider.repository.FavoritesAddressRepository favorites = via.rider.repository.FavoritesAddressRepository.getInstance();
        favorites.add(new via.rider.model.SavedPlace(40.7484, -73.9857, "350 5th Avenue, New York", 2, "Home"));
        favorites.add(new via.rider.model.SavedPlace(40.7587, -73.9787, "45 Rockefeller Plaza, New York", 1, "Work"));
        try {
            openMap();
            tap(map.findViewById(R.id.pickupButton));
            // the pickup set, the rider's two favourites are offered as drop-offs
            View[] work = new View[1];
            runUntil(() -> (work[0] = tapTarget(map.findViewById(R.id.dropoffSuggestionsView), "Work")) != null
                    && tapTarget(map.findViewById(R.id.dropoffSuggestionsView), "Home") != null);
            tap(work[0]);
            runUntil(() -> map.rideFlowController.getSelectedProposal() != null && map.rideFlowController.isProposalsVisible());
            assertEquals("45 Rockefeller Plaza, New York", map.getPickupDropoffController().getDropoffAddress());
            assertEquals(40.7587, map.dropoffLatLng.latitude, 1e-6);
            assertFalse(map.findViewById(R.id.dropoffSuggestionsView).isShown());
        } finally {
            favorites.deleteFavorite("Home");
            favorites.deleteFavorite("Work");
        }
    }

    @Test
    public void aPickupInAStopsOnlyAreaIsOneOfItsStops() throws Exception {
        openMap();
        // the city's heliport is served at its stops only: the rider drags the map there and sets the pickup
        dragTo(new com.google.android.gms.maps.model.LatLng(40.7425, -73.9718));
        runUntil(() -> "E 34th St Heliport".equals(pickup()));
        tap(map.findViewById(R.id.pickupButton));
        tap(stop("Heliport terminal"));
        runUntil(() -> "Heliport terminal".equals(pickup()) && map.getRideButtonController().getButtonType() == ButtonType.DROPOFF);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the camera arrives at the stop
        assertEquals(map.getString(R.string.dropoff_default_address), map.getPickupDropoffController().getDropoffAddress());
        assertEquals(40.7425, map.pickupLatLng.latitude, 1e-6);
    }

    @Test
    public void aStopListClosedWithoutAStopIsOfferedAgain() throws Exception {
        openMap();
        setPickup();
        searchDropoff("Heliport", "East 34th Street Heliport");
        View close = stop("Heliport terminal").getRootView().findViewById(R.id.ivManualSelectionClose);
        tap(close);
        runUntil(() -> map.dropoffLatLng == null && !close.isShown());
        assertNull("no drop-off marker is left", map.getGoogleMapController2().getDestinationMarker());
        assertEquals(map.getString(R.string.dropoff_default_address), map.getPickupDropoffController().getDropoffAddress());
        searchDropoff("Heliport", "East 34th Street Heliport");
        tap(stop("Ferry landing"));
        runUntil(() -> map.rideFlowController.getSelectedProposal() != null && map.rideFlowController.isProposalsVisible());
        assertEquals(40.7438, map.dropoffLatLng.latitude, 1e-6);
    }

    /** The stop of that name in the list of an area's stops, once the list shows. */
    private static View stop(String name) {
        View[] stop = new View[1];
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof via.rider.dialogs.ManualSelectionDialog && ShadowDialog.getLatestDialog().isShowing()
                && (stop[0] = tapTarget(ShadowDialog.getLatestDialog().getWindow().getDecorView(), name)) != null);
        return stop[0];
    }

    /** The rider adds a card on file from the payment methods, once its method rows show. */
    private static void addCardOnFile() {
        EditPaymentMethodsActivity cards = Robolectric.buildActivity(EditPaymentMethodsActivity.class).setup().get();
        ViewGroup methods = cards.findViewById(R.id.llPaymentMethods);
        runUntil(() -> methods.isShown() && methods.getChildCount() > 0 && ((ViewGroup) methods.getChildAt(0)).getChildCount() > 0);
        EditPaymentMethodsActivityTest.enterCard(cards, "4111111111111111", "12/35", "123");
        runUntil(cards::isFinishing);
    }

    /** The rider books with the panel's Confirm: the searching screen opens over the map, paused until it answers. */
    private SearchingForDriverActivity confirm() throws InterruptedException {
        tap(map.findViewById(R.id.confirm_proposal_button));
        runUntil(() -> shadowOf(map).peekNextStartedActivity() != null);
        searching = shadowOf(map).getNextStartedActivity();
        assertEquals(SearchingForDriverActivity.class.getName(), searching.getComponent().getClassName());
        screen.pause();
        return Robolectric.buildActivity(SearchingForDriverActivity.class, searching).setup().get();
    }

    /** The searching screen answers (a driver found, or the ride cancelled): the map gets its result and resumes. */
    private void backToTheMap(SearchingForDriverActivity wait) {
        runUntil(wait::isFinishing);
        shadowOf(map).receiveResult(searching, shadowOf(wait).getResultCode(), shadowOf(wait).getResultIntent());
        screen.resume();
    }

    /** The rider drags the screen's map by so many pixels. */
    private static void drag(BaseMapActivity screen, float dx, float dy) {
        View mapView = screen.mapFragmentHost.getView();
        long t = SystemClock.uptimeMillis();
        float x = mapView.getWidth() / 2f, y = mapView.getHeight() / 2f;
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** The rider drags the time wheel up to a later slot. */
    private static void dragUp(View times) {
        assertTrue(times.isShown());
        long t = SystemClock.uptimeMillis();
        float x = times.getWidth() / 2f, y = times.getHeight() / 2f;
        times.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            times.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y - i * 30, 0));
        }
        times.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, y - 300, 0));
    }

    /** The rider drags the place to the pin (the map and the app's gesture layout each move the camera with the finger). */
    private void dragTo(com.google.android.gms.maps.model.LatLng place) {
        com.google.android.gms.maps.Projection projection = map.googleMap.getProjection();
        android.graphics.Point pin = projection.toScreenLocation(map.googleMap.getCameraPosition().target), at = projection.toScreenLocation(place);
        drag(map, (pin.x - at.x) / 2f, (pin.y - at.y) / 2f);
    }

    /** The map's menu opened with its button, and the screen its row opens. */
    private Intent fromMenu(int row) throws InterruptedException {
        tap(map.findViewById(R.id.rlDrawerMenuButton));
        drawUntil(() -> map.drawerLayout.isMenuOpen());
        tap(map.findViewById(row));
        drawUntil(() -> shadowOf(map).peekNextStartedActivity() != null && !map.drawerLayout.isDrawerVisible(android.view.Gravity.START));
        return shadowOf(map).getNextStartedActivity();
    }

    @Test
    public void workIsSetWhereTheRiderDragsTheEditorsPin() throws Exception {
        via.rider.repository.FavoritesAddressRepository saved = via.rider.repository.FavoritesAddressRepository.getInstance();
        saved.getFavoritesList().forEach(place -> saved.deleteFavorite(place.getName())); // the repository outlives a test's app
        openMap();
        // J32: Favorites, the Work slot; the editor opens on the rider's position and stays open as the service area comes
        org.robolectric.android.controller.ActivityController<FavoritesActivity> screen = Robolectric.buildActivity(FavoritesActivity.class, fromMenu(R.id.drawer_favorites_btn)).setup();
        FavoritesActivity favorites = screen.get();
        android.widget.ListView list = favorites.findViewById(R.id.custom_favorites_list);
        runUntil(() -> list.getChildCount() > 1);
        tap(list.getChildAt(1).findViewById(R.id.favorite_item_container));
        Intent opened = shadowOf(favorites).getNextStartedActivity();
        screen.pause().stop();
        FavoritePickupDropoffActivity editor = Robolectric.buildActivity(FavoritePickupDropoffActivity.class, opened).setup().get();
        runUntil(() -> editor.getGoogleMapController2().isReady() && editor.findPolygonAt(editor.getGoogleMapController2().getCameraTarget(), false) != null
                && editor.favoritesView.getFavoriteAddress().contains("New York"));
        String opening = editor.favoritesView.getFavoriteAddress();
        drag(editor, 0, -600);
        runUntil(() -> !editor.favoritesView.getFavoriteAddress().equals(opening) && editor.favoritesView.getFavoriteAddress().contains("New York"));
        String underThePin = editor.favoritesView.getFavoriteAddress();
        com.google.android.gms.maps.model.LatLng pin = editor.getGoogleMapController2().getCameraTarget();
        assertFalse(editor.isFinishing());
        tap(editor.saveButton);
        runUntil(editor::isFinishing);
        shadowOf(favorites).receiveResult(opened, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        screen.restart().resume();
        runUntil(() -> list.getChildCount() > 1 && underThePin.contentEquals(
                ((TextView) list.getChildAt(1).findViewById(R.id.favorite_address)).getText()));
        assertEquals(pin.latitude, saved.getWorkFavorite().getLatitude(), 1e-6);
    }

    @Test
    public void aCardTheServerRefusesOnAddCardShowsWhyAndTheFormStays() throws Exception {
        openMap();
        // J27: Payment, Add card, a number the stand-in refuses
        EditCreditCardActivity billing = Robolectric.buildActivity(EditCreditCardActivity.class, fromMenu(R.id.drawer_billing_btn)).setup().get();
        runUntil(() -> billing.findViewById(R.id.add_card_button) != null && billing.findViewById(R.id.add_card_button).isShown());
        tap(billing.findViewById(R.id.add_card_button));
        EditPaymentMethodsActivity add = Robolectric.buildActivity(EditPaymentMethodsActivity.class, shadowOf(billing).getNextStartedActivity()).setup().get();
        runUntil(() -> add.findViewById(R.id.progress_layout).getVisibility() == View.GONE);
        tap(((ViewGroup) add.paymentMethodsView.getChildAt(0)).getChildAt(0));
        AddPaymentMethodActivityTest.saveCard(add.paymentMethodsView, "5555555555554445", "1239");
        runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("This card number isn't valid.", dialogText());
        assertFalse(add.isFinishing());
        assertTrue(add.paymentMethodsView.getCreditCardView().isShown());
    }

    @Test
    public void thePassBoughtIsConfirmedInADialogThatGotItCloses() throws Exception {
        addCardOnFile(); // it pays for the pass
        openMap();
        ViaPassActivity passes = Robolectric.buildActivity(ViaPassActivity.class, fromMenu(R.id.drawer_via_pass_btn)).setup().get();
        View[] option = new View[1];
        runUntil(() -> (option[0] = passes.findViewById(R.id.purchase_options_card_view)) != null && option[0].isShown());
        tap(option[0]);
        // Purchase buys once the pass's details have come
        runUntil(() -> passes.getSupportFragmentManager().findFragmentById(R.id.flFragmentContainer) instanceof via.rider.fragments.SubscriptionDetailsFragment
                && "Weekly pass".contentEquals(((TextView) passes.findViewById(R.id.tvSubscriptionOptionExplanation)).getText()));
        tap(passes.findViewById(R.id.btnPurchase));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive));
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof via.rider.dialogs.GotItDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog done = ShadowDialog.getLatestDialog();
        TextView gotIt = done.findViewById(R.id.btnGotIt);
        assertEquals(passes.getString(R.string.got_it), gotIt.getText().toString());
        tap(gotIt);
        assertFalse(done.isShowing());
    }

    private org.robolectric.android.controller.ActivityController<MapActivity> openMap() {
        // frames come as the test moves the app's clock (a frame that moved the clock let the proposal's 60 s countdown run out within one idle)
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        runUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), open.getComponent().getClassName());
        screen = Robolectric.buildActivity(MapActivity.class, open).setup();
        map = screen.get();
        runUntil(() -> map.getGoogleMapController2() != null && map.getGoogleMapController2().isReadyForAddress()
                && "1560 Broadway, New York".equals(pickup()));
        return screen;
    }

    /** The device's position and its address, where the map opens. */
    static final via.rider.frontend.entity.ride.LocationItem TIMES_SQUARE = new via.rider.frontend.entity.ride.LocationItem(
            new via.rider.frontend.entity.location.Coordinates(40.7580, -73.9855), "1560 Broadway, New York", null, null, null);

    /** After a ride, cancelled or done, the map is back at a new one: street level, its menu, "Where to?", the last
     * drop-off offered again, a drop-off searched again and its proposal from the pickup under the name the bar shows. */
    private void riderStartsANewRide(via.rider.frontend.entity.ride.LocationItem pickup) throws InterruptedException {
        runUntil(() -> map.getRideButtonController().getButtonType() == ButtonType.PICKUP && map.findViewById(R.id.pickupButton).isShown()
                && pickup.getLabel().equals(pickup()));
        assertTrue(map.googleMap.getCameraPosition().zoom > 15);
        assertEquals(map.getString(R.string.dropoff_default_address), map.getPickupDropoffController().getDropoffAddress());
        tap(map.findViewById(R.id.rlDrawerMenuButton));
        drawUntil(() -> map.drawerLayout.isMenuOpen());
        map.onBackPressed();
        drawUntil(() -> !map.drawerLayout.isDrawerVisible(android.view.Gravity.START));
        setPickup();
        assertTrue("the bar still names the pickup", map.findViewById(R.id.tvPickupLocationAddress).isShown());
        // the last drop-off is a recent place: in the suggestions and in the search
        runUntil(() -> tapTarget(map.findViewById(R.id.dropoffSuggestionsView), "Carnegie Hall") != null);
        Object last = map.rideFlowController.getSelectedProposal();
        searchDropoff("Carnegie", "Carnegie Hall", R.string.address_recent);
        runUntil(() -> map.rideFlowController.getSelectedProposal() != last && map.rideFlowController.isProposalsVisible());
        via.rider.frontend.entity.ride.LocationItem from = map.rideFlowController.getSelectedProposal().getProposal().getRideInfo().getOrigin();
        assertEquals(pickup.getLabel(), from.getLabel());
        assertEquals(pickup.getLatlng().getLat(), from.getLatlng().getLat(), 1e-5);
        assertEquals(pickup.getLatlng().getLng(), from.getLatlng().getLng(), 1e-5);
    }

    /** The rider boards: the card, collapsed while the scan area shows, is opened with its toggle to reach Board. */
    private void board() throws InterruptedException {
        TextView board = map.findViewById(R.id.btnBoardRide);
        runUntil(() -> board.isShown() && board.getText().length() > 0);
        if (!board.getGlobalVisibleRect(new android.graphics.Rect())) {
            View toggle = map.findViewById(R.id.flBottomSheetStateButton);
            assertTrue("a finger's room", toggle.getHeight() >= 48 * map.getResources().getDisplayMetrics().density);
            tap(toggle);
            runUntil(() -> board.getGlobalVisibleRect(new android.graphics.Rect()));
        }
        tap(board);
    }

    /** The rider sets the pickup where the pin stands. */
    private void setPickup() throws InterruptedException {
        tap(map.findViewById(R.id.pickupButton));
        runUntil(() -> map.getRideButtonController().getButtonType() == ButtonType.DROPOFF);
        Thread.sleep(600);
    }

    /** The pickup set, the rider searches the drop-off and picks Carnegie Hall. */
    private void searchDropoff() throws InterruptedException {
        searchDropoff("Carnegie", "Carnegie Hall");
    }

    /** The pickup set, the rider taps "Where to?", types the text in the drop-off search and picks the place. */
    private void searchDropoff(String typed, String place) throws InterruptedException {
        searchDropoff(typed, place, R.string.address_suggestions);
    }

    /** ... and the place shows under that header of the search. */
    private void searchDropoff(String typed, String place, int header) throws InterruptedException {
        tap(map.findViewById(R.id.llDescribeDropoff));
        runUntil(() -> map.findViewById(R.id.dropoff_input_text).getVisibility() == View.VISIBLE);
        ((TextView) map.findViewById(R.id.dropoff_input_text)).setText(typed);
        // the search's answer has come under its header and stays (the last search's answer shows again first)
        View[] row = new View[1];
        long[] since = new long[1];
        runUntil(() -> {
            View found = tapTarget(map.findViewById(android.R.id.content), map.getString(header)) != null
                    ? tapTarget(map.findViewById(android.R.id.content), place) : null;
            if (found != row[0]) {
                row[0] = found;
                since[0] = System.currentTimeMillis();
            }
            return found != null && System.currentTimeMillis() - since[0] > 600; // the app takes no second tap within half a second
        });
        tap(row[0]);
    }

    /** A rider's tap (AccountScreens.tap). */
    static void tap(View view) {
        AccountScreens.tap(view);
    }

    /** Draws the screen to target/NAME.png and counts its pixels of the colour between the bars at the top and the panel. */
    static int pixelsOf(android.app.Activity activity, String name, int color) {
        try {
            android.graphics.Bitmap shown = android.graphics.BitmapFactory.decodeFile(PayScreens.draw(activity, name).getPath());
            int count = 0;
            for (int y = 300; y < 1500; y++) {
                for (int x = 0; x < shown.getWidth(); x++) {
                    count += shown.getPixel(x, y) == color ? 1 : 0;
                }
            }
            return count;
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** The add button of the passenger type's row (titled so) in the view, once it shows. */
    static View addButtonOf(View view, String type) {
        View row = find(view, v -> v instanceof via.rider.components.passenger.PassengerElementView
                && type.contentEquals(((TextView) v.findViewById(R.id.tvPassengerTitle)).getText()));
        return row == null ? null : row.findViewById(R.id.flAddPassengerBtn);
    }

    /** What a rider taps to pick the line that starts with the text: its nearest clickable view. */
    static View tapTarget(View view, String text) {
        View target = find(view, v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith(text));
        while (target != null && !target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        return target;
    }

    /** The view a touch at the centre of the target reaches, in the target's window. */
    private static View touchedAtCentreOf(View target) {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        return touchedAt(target.getRootView(), at[0] + target.getWidth() / 2, at[1] + target.getHeight() / 2);
    }

    /** The view a touch at the point (in the window) reaches: the topmost clickable view there, as a touch is handed down. */
    private static View touchedAt(View view, int x, int y) {
        android.graphics.Rect shown = new android.graphics.Rect();
        if (!view.isShown() || !view.getGlobalVisibleRect(shown) || !shown.contains(x, y)) {
            return null;
        }
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            View touched = touchedAt(((ViewGroup) view).getChildAt(i), x, y);
            if (touched != null) {
                return touched;
            }
        }
        return view.isClickable() ? view : null;
    }

    /** The first view on screen in the tree that matches, depth first. */
    private static View find(View view, java.util.function.Predicate<View> match) {
        if (view.isShown() && match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
