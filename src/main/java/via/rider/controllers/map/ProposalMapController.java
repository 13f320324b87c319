/*
 * Places proposal markers, sets map padding and frames the Google Map camera for two views:
 * origin-to-pickup and pickup-to-dropoff. Each entry point first asks a ProposalMapDrawer to place
 * markers. It then derives the top padding from pin sizes and the bearing between the two points,
 * and the bottom padding from presenter view heights. Finally it fits the camera to the points and
 * starts an asynchronous DirectionsHelper curve. The fields proposalMode, polylines and
 * arrowMarker are shared across calls, and clearMapOverlays removes whatever the curve callbacks
 * added. proposalMode and the drawer's marker positions together let a repeated call with
 * unchanged points skip redrawing the curve.
 */
package via.rider.controllers.map;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.JointType;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.SphericalUtil;

import java.util.ArrayList;
import java.util.List;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.components.map.MapMarkers;
import via.rider.controllers.ExpenseCodePresenter;
import via.rider.controllers.ProposalsPresenter;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.model.OriginType;
import via.rider.util.DirectionsHelper;
import via.rider.util.PaymentProfileUtils;
import via.rider.util.UiUtils;
import via.rider.util.ViaLogger;

/**
 * Extends BaseMapController, which supplies map, activity, setPadding and getAppResources, since
 * none of them is declared here.
 */
public class ProposalMapController extends BaseMapController {

    protected static final ViaLogger logger = ViaLogger.create(ProposalMapController.class);

    /**
     * Full-screen pixel sizes read once during field initialisation, which runs after the
     * superclass constructor. Derived map heights subtract paddings from this full height, not
     * from the map view's own size.
     */
    protected int screenWidth = getAppResources().getDisplayMetrics().widthPixels;
    protected int screenHeight = getAppResources().getDisplayMetrics().heightPixels;

    /**
     * Created lazily inside the curve callbacks and filled by both draw methods, so that
     * clearMapOverlays can remove every line either one added.
     */
    private List<Polyline> polylines;
    private GroundOverlay groundOverlay;
    /**
     * Set by the callback in drawArrowFromOriginToPickup and removed by clearMapOverlays.
     */
    private Marker arrowMarker;

    /**
     * Mode of the last entry-point call, starting as ORIGIN_DESTINATION. It is compared before
     * being overwritten, so a call that switches mode always redraws its curve.
     */
    private OriginType proposalMode = OriginType.ORIGIN_DESTINATION;

    public ProposalMapController(Activity activity, GoogleMap googleMap) {
        super(activity,googleMap);
    }

    /**
     * Zooms to the pickup when it is within 20 m of the origin or when presenter.isSharedTaxi() is
     * true. Otherwise it draws the origin-to-pickup curve and fits both points. It does nothing
     * when presenter or drawer is null.
     */
    public void setProposalModeOriginPickup(LatLng origin, RideSupplier supplierId, int topViewHeight, ProposalsPresenter presenter, ProposalMapDrawer drawer) {

        if (presenter == null || drawer == null) {
            return;
        }
        // The presenter's own shared-taxi flag drives the mode and the choice of pickup point. It
        // is separate from the supplierId comparison below, which only picks marker icons.
        boolean isOriginDestinationMode = presenter.isSharedTaxi();
        LatLng pickupLocation = !isOriginDestinationMode ? presenter.getPickupLatLng() : presenter.getOriginLatLng();
        logger.debug2("CHECK_PADDINGS_MAP, setProposalModeOriginPickup, mOriginLatLng = " + origin + ", pickupLocation = " + pickupLocation);
        // This check must run before proposalMode is reassigned below; otherwise the mode
        // comparison would always match.
        boolean needToRedrawGeodesicLine = true;
        // Redraw the geodesic line only if the pickup or origin location changed
        if (OriginType.ORIGIN_PICKUP.equals(proposalMode)
                && drawer.getPickupMarker() != null
                && drawer.getPickupMarker().getPosition().equals(pickupLocation)
                && drawer.getOriginMarker() != null
                && drawer.getOriginMarker().getPosition().equals(origin)) {
            needToRedrawGeodesicLine = false;
        }

        // set proposalMode to OriginPickup
        proposalMode = OriginType.ORIGIN_PICKUP;

        boolean isOrigin = isOriginDestinationMode;

        boolean isSharedTaxi = RideSupplier.SHARED_TAXI == supplierId;
        boolean isPublicTransport = RideSupplier.PUBLIC_TRANSPORT.equals(supplierId);

        // Public transport takes precedence over shared taxi, and any other supplier gets the
        // plain pickup icon.
        MapMarkers.MarkerType pickupMarker = isPublicTransport ?
                MapMarkers.MarkerType.PICKUP_PUBLIC_TRANSPORT :
                isSharedTaxi ?
                        MapMarkers.MarkerType.PICKUP_ST :
                        MapMarkers.MarkerType.PICKUP;

        MapMarkers.MarkerType originMarker = isSharedTaxi ? MapMarkers.MarkerType.ORIGIN_ST :
                MapMarkers.MarkerType.ORIGIN;

        // The pickup-style icon is used only when the presenter is not in shared-taxi mode and the
        // ride is not prescheduled. In every other case the origin-style icon is used.
        MapMarkers.MarkerType markerType = !isOrigin && !presenter.isPrescheduled() ? pickupMarker : originMarker;

        drawer.setProposalPickupMarker(pickupLocation, presenter.getDisplayPickupText(), null, markerType, supplierId);
        drawer.setOriginMarker(origin);
        drawer.clearMarkers();
        // refreshBottomViewHeight is used directly as the bottom padding in pixels.
        int bottomPaddingForMap = presenter.refreshBottomViewHeight();

        // Distance in metres, used for the 20 m cutoff below.
        double distanceBetweenOriginAndPU = SphericalUtil.computeDistanceBetween(pickupLocation, origin);

        logger.debug2("CHECK_PADDINGS_MAP, distanceBetweenOriginAndPU = " + distanceBetweenOriginAndPU
                + ", isOriginDestinationMode = " + isOriginDestinationMode
                + ", needToRedrawGeodesicLine = " + needToRedrawGeodesicLine);

        // distanceBetweenOriginAndPU < 20 => pickup location is close to origin/destination, no arrow needed
        if (isOriginDestinationMode || distanceBetweenOriginAndPU < 20) {
            setPadding(0, topViewHeight, 0, bottomPaddingForMap);
            drawer.clearRouteOverlays();
            moveCameraToPosition(pickupLocation);
            clearMapOverlays();
            return;
        }

        // Origin is passed first, so the arrow drawn by the callback points at the pickup. The
        // line appears later, after the asynchronous curve returns.
        if (needToRedrawGeodesicLine) {
            drawArrowFromOriginToPickup(origin, pickupLocation);
        }
        // Heading runs from -180 to 180 degrees. An absolute value up to 90 means the pickup lies
        // northward, above the origin on screen.
        double heading = SphericalUtil.computeHeading(origin, pickupLocation);

        int mapPadding = drawer.getDestinationHeight();
        int polyLineWidth = drawer.getDestinationWidth();

        // The pin height is reserved at the top only when the pickup is drawn above the origin.
        // For example, a heading of 45 gives pinHeight + topViewHeight, while a heading of 135
        // gives topViewHeight alone.
        mapPadding = (Math.abs(heading) <= 90 ? mapPadding : 0);

        mapPadding = mapPadding + topViewHeight;
        setPadding(0, mapPadding, 0, bottomPaddingForMap);

        // Vertical pixels left for the points. For example, 2000 - 800 bottom - 300 top = 900.
        int mapScreenHeight = screenHeight - bottomPaddingForMap - mapPadding;

        // True when the absolute heading is strictly between 60 and 120, meaning the line runs
        // mostly east–west. It is passed as shouldDivideHeightByTwo.
        boolean isClosestToLeftRight = !(Math.abs(SphericalUtil.computeHeading(origin, pickupLocation)) >= 120 ||
                Math.abs(SphericalUtil.computeHeading(origin, pickupLocation)) <= 60);
        int boundsSize = computeBoundsPadding(heading, mapScreenHeight, polyLineWidth, isClosestToLeftRight);

        // A square of half the height or more, or no square at all, gets the extra top margin for
        // mostly north–south lines. For example, boundsSize 500 with mapScreenHeight 900 takes
        // this branch because 1000 ≥ 900.
        if (boundsSize == 0 || boundsSize * 2 >= mapScreenHeight) {

            showOriginAndPickupLocation(origin, pickupLocation, boundsSize, (Math.abs(heading) <= 60 || Math.abs(heading) >= 120) ? getAppResources().getDimensionPixelOffset(R.dimen.proposal_rv_top_view_margin) : 0);
        } else {
            showOriginAndPickupLocation(origin, pickupLocation, boundsSize, 0);
        }


    }

    /**
     * When boundsSize is non-zero, the bounds are fitted into a boundsSize×boundsSize pixel square
     * with margin as padding; when it is zero, the map's own size is used. Exceptions from
     * animateCamera, such as the one newLatLngBounds raises before the map is laid out, are logged
     * and not rethrown.
     */
    public void moveCameraToBounds(@NonNull LatLng bound1, @NonNull LatLng bound2, int boundsSize, int margin) {
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        boundsBuilder.include(bound1).include(bound2);

        CameraUpdate cameraUpdate;
        LatLngBounds latLngBounds = boundsBuilder.build();
        if (boundsSize != 0) {

            cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds, boundsSize, boundsSize, margin);
        } else {
            cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds, margin);
        }

        try {
            map.animateCamera(cameraUpdate);
        } catch (Exception e) {
            logger.warn2(e.getMessage());
        }
    }

    /**
     * Each call is idempotent. The list is emptied rather than nulled, so later callbacks keep
     * adding to the same instance.
     */
    public void clearMapOverlays() {
        if (groundOverlay != null) {
            groundOverlay.remove();
            groundOverlay = null;
        }

        if (polylines != null && !polylines.isEmpty()) {
            for (Polyline line : polylines) {
                line.remove();
            }
            polylines.clear();
        }

        if (arrowMarker != null) {
            arrowMarker.remove();
            arrowMarker = null;
        }

    }

    /**
     * Places origin and destination markers, pads the map, fits both points and draws the coloured
     * arc. redrawArc forces the arc even when the points and mode are unchanged. It does nothing
     * when presenter or drawer is null.
     */
    public void setProposalModePickupDropoff(boolean redrawArc, RideSupplier supplierId, int topViewHeight, ProposalsPresenter presenter, ProposalMapDrawer drawer, ExpenseCodePresenter mExpenseCodePresenter) {

        if (presenter == null || drawer == null) {
            return;
        }
        // The pickup pin always uses an origin-style icon here; the shared-taxi supplier only
        // swaps in its variant.
        boolean isSharedTaxi = RideSupplier.SHARED_TAXI.equals(supplierId);
        MapMarkers.MarkerType pickupMarkerType = isSharedTaxi ? MapMarkers.MarkerType.ORIGIN_ST
                : MapMarkers.MarkerType.ORIGIN;

        MapMarkers.MarkerType dropoffMarkerType = MapMarkers.MarkerType.DESTINATION;

        LatLng pickupLocation = presenter.getOriginLatLng();
        LatLng dropoffLocation = presenter.getDestinationLatLng();

        boolean isPickupKnown = presenter.isSharedTaxi();
        logger.debug2("CHECK_PADDINGS_MAP, setProposalModeOriginPickup, isPickupKnown = " + !isPickupKnown + " pickupLocation = " + pickupLocation +
                ", dropoffLocation = " + dropoffLocation);
        // Uses the same skip rule as the origin-pickup mode. The arc is kept only if this mode was
        // already active and both marker positions match.
        boolean needToRedrawArc = true;
        // Redraw the arc only if the pickup or dropoff location changed
        if (OriginType.ORIGIN_DESTINATION.equals(proposalMode)
                && drawer.getDropoffMarker() != null
                && drawer.getDropoffMarker().getPosition().equals(dropoffLocation)
                && drawer.getProposalPickupMarker() != null
                && drawer.getProposalPickupMarker().getPosition().equals(pickupLocation)) {
            needToRedrawArc = false;
        }

        // set proposalMode to OriginDestination
        proposalMode = OriginType.ORIGIN_DESTINATION;

        // show markers
        drawer.clearMarkers();
        drawer.clearRouteOverlays();
        drawer.setProposalPickupMarker(pickupLocation, presenter.getPickupText(), presenter.getNearStartPointText(), pickupMarkerType, supplierId);
        drawer.setProposalDropoffMarker(dropoffLocation, presenter.getDropoffText(), presenter.getNearEndPointText(), dropoffMarkerType, supplierId);

        int originPinHeight = drawer.getDestinationHeight();
        int originPinWidth = drawer.getDestinationWidth();
        int destinationPinHeight = drawer.getProposalDropoffHeight();
        int destinationPinWidth = drawer.getProposalDropoffWidth();

        // Uses the larger of the two pins in each dimension, so the padding and width test cover
        // whichever pin is bigger.
        int polyLineWidth = Math.max(originPinWidth, destinationPinWidth);
        int polyLineHeight = Math.max(originPinHeight, destinationPinHeight);
        ViaRiderApplication.getInstance().getBootstrap().log(String.format("setProposalModePickupDropoff: pickupPosition = %1$S, dropoffPosition = %2$s", pickupLocation, dropoffLocation));

        double heading = SphericalUtil.computeHeading(pickupLocation, dropoffLocation);

        // The presenter's bottom view height is the default. It is replaced entirely, not added
        // to, when the expense code card is shown with its field hidden.
        int bottomPaddingForMap = presenter.refreshBottomViewHeight();


        // Bottom padding depends on whether the expense code card is shown
        if (mExpenseCodePresenter != null && mExpenseCodePresenter.isShownWithFieldHidden()) {

            bottomPaddingForMap = mExpenseCodePresenter.getExpenseCodeViewHeight();
        }

        boolean isPersonaAvailable = PaymentProfileUtils.getPersonaCount() > 1;
        // With more than one payment persona, any absolute heading in 25–60 or 120–155 matches.
        // Otherwise only -60 to -25 (north-west) or 120 to 155 (south-east) match. For example,
        // -40 always matches, while 40 matches only with personas.
        boolean isClosestToBottomCorner = (isPersonaAvailable && (Math.abs(heading) <= 60 && Math.abs(heading) >= 25
                || Math.abs(heading) >= 120 && Math.abs(heading) <= 155)) || (Math.abs(heading) <= 60 && Math.abs(heading) >= 25 && heading < 0) || (Math.abs(heading) >= 120 && Math.abs(heading) <= 155 && heading > 0);

        // add custom padding for top of the map
        int mapPadding = polyLineHeight;

        if (isClosestToBottomCorner) {

            mapPadding = mapPadding + topViewHeight;
        } else {

            mapPadding = mapPadding + UiUtils.getStatusBarHeight(activity);
        }

        setPadding(0, mapPadding, 0, bottomPaddingForMap);

        int mapScreenHeight = screenHeight - bottomPaddingForMap - mapPadding;

        boolean isScrollIndicatorVisible = presenter.isScrollIndicatorVisible();

        // Always passes true here, so the horizontal projection is computed over half the map
        // height.
        int boundsSize = computeBoundsPadding(heading, mapScreenHeight, polyLineWidth, true);

        // The top margin is applied only while the scroll indicator shows and the line is mostly north–south.
        moveCameraToBounds(dropoffLocation, pickupLocation, boundsSize, (Math.abs(heading) <= 60 || Math.abs(heading) >= 120) && isScrollIndicatorVisible ? getAppResources().getDimensionPixelOffset(R.dimen.proposal_rv_top_view_margin) : 0);
        // draw arc if needed
        if (needToRedrawArc || redrawArc) {
            drawArcBetweenPickupAndDropoff(pickupLocation, dropoffLocation, supplierId);
        }

        // log debug info
        double distanceBetweenOriginAndPU = SphericalUtil.computeDistanceBetween(pickupLocation, dropoffLocation);
        logger.debug2("CHECK_PADDINGS_MAP, distanceBetweenOriginAndPU = " + distanceBetweenOriginAndPU
                + ", needToRedrawArc = " + needToRedrawArc);

    }

    /**
     * Places the same two markers as setProposalModePickupDropoff. It leaves the camera, padding,
     * proposalMode and overlays untouched.
     */
    public void showPickupDropoffMarkers(ProposalsPresenter presenter, ProposalMapDrawer drawer, RideSupplier supplierId) {
        if (presenter == null || drawer == null) {
            return;
        }
        boolean isSharedTaxi = RideSupplier.SHARED_TAXI.equals(supplierId);
        MapMarkers.MarkerType pickupMarkerType = isSharedTaxi ? MapMarkers.MarkerType.ORIGIN_ST
                : MapMarkers.MarkerType.ORIGIN;

        MapMarkers.MarkerType dropoffMarkerType = MapMarkers.MarkerType.DESTINATION;

        LatLng pickupLocation = presenter.getOriginLatLng();
        LatLng dropoffLocation = presenter.getDestinationLatLng();

        // show markers
        drawer.setProposalPickupMarker(pickupLocation, presenter.getPickupText(), presenter.getNearStartPointText(), pickupMarkerType, supplierId);
        drawer.setProposalDropoffMarker(dropoffLocation, presenter.getDropoffText(), presenter.getNearEndPointText(), dropoffMarkerType, supplierId);
    }

    /**
     * Returns 0 when the pins fit horizontally; otherwise it returns a square pixel size for the
     * camera fit. For example, take width 1080, height 900, halving, heading 60 (tan 1.732) and
     * pin width 100. The projection is 450×1.732 = 779, and 540 - 779 < 50, so the size is
     * min(980, 900) = 900. With heading 10 (tan 0.176), the projection is 79 and 461 ≥ 50, so the
     * result is 0.
     */
    private int computeBoundsPadding(double heading, int mapScreenHeight, int polyLineWidth, boolean shouldDivideHeightByTwo) {
        int boundsSize = 0;

        // Folds the heading into the 0–90 degree angle from the north–south axis. The tangent is
        // then the horizontal offset per unit of vertical span.
        double tan = Math.abs(heading) > 90 ? Math.tan(Math.toRadians(180 - Math.abs(heading))) : Math.tan(Math.toRadians(Math.abs(heading)));

        // Estimated horizontal pixel offset of the far pin when the vertical span fills the full
        // or half map height.
        int pinProjection = (int) (shouldDivideHeightByTwo ? mapScreenHeight / 2.0 * tan : mapScreenHeight * tan);

        logger.debug2("CHECK_NEW_PROPOSAL, heading = " + heading + ", pinProjection = " + pinProjection +
                ", available_width = " + (screenWidth / 2) + ", width_to_show = " + polyLineWidth / 2);
        if (screenWidth / 2 - pinProjection < polyLineWidth / 2) { // if something markers are out of the screen

            // make map 1,1 size
            boundsSize = Math.min(screenWidth - polyLineWidth, mapScreenHeight);
            // For a positive size this holds only when tan < 1, meaning the line is steeper than
            // 45 degrees. The square then shrinks by tan; for example, 900 with tan 0.5 becomes
            // 450.
            if ((int) (boundsSize / tan) > boundsSize) { // prevent markers to be closer to top and bottom
                boundsSize = (int) (boundsSize * tan);
            }

        } else {
            logger.debug2("CHECK_NEW_PROPOSAL, No paddings needed");
        }

        logger.debug2("CHECK_NEW_PROPOSAL, boundsSize = " + boundsSize + ", availableHeight = " + mapScreenHeight);
        return boundsSize;
    }

    /**
     * Adds a third point so the origin sits nearer the middle of the fitted bounds. leftCorner is
     * the pickup reflected through the origin along their great circle. rightCorner keeps the
     * pickup's latitude and takes leftCorner's longitude. The right corner is used when the
     * origin-to-pickup heading is within 60 degrees of north or south; otherwise the left corner
     * is used. CheckProposalCallback receives this controller when the animation is started.
     */
    public void showOriginAndPickupLocation(@NonNull LatLng latLng, @NonNull LatLng puLocation, int boundsSize, int padding) {
        logger.debug2("showOriginAndPickupLocation");
        double heading = SphericalUtil.computeHeading(puLocation, latLng);
        LatLng leftCornerOfRectangle = SphericalUtil.computeOffset(latLng, SphericalUtil.computeDistanceBetween(puLocation, latLng), heading);
        LatLng rightCornerOfRectangle = new LatLng(puLocation.latitude, leftCornerOfRectangle.longitude);
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(latLng);
        builder.include(puLocation);
        boolean isClosestToLeftRightCorner = (Math.abs(SphericalUtil.computeHeading(latLng, puLocation)) >= 120 ||
                Math.abs(SphericalUtil.computeHeading(latLng, puLocation)) <= 60);
        if (isClosestToLeftRightCorner) {

            builder.include(rightCornerOfRectangle);
        } else {

            builder.include(leftCornerOfRectangle);
        }
        logger.debug2("BOARDING_CHECK, showOriginAndPickupLocation");
        CameraUpdate cameraUpdate;
        LatLngBounds latLngBounds = builder.build();
        if (boundsSize != 0) {

            cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds, boundsSize, boundsSize, padding);
        } else {
            cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds, padding);
        }
        map.animateCamera(cameraUpdate, new CheckProposalCallback(this));
    }

    /**
     * Always animates to zoom 17, leaving bearing and tilt at the builder's defaults.
     */
    public void moveCameraToPosition(@NonNull LatLng position) {
        CameraPosition.Builder cameraPosition = new CameraPosition.Builder();
        cameraPosition.zoom(17);
        cameraPosition.target(position);
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition.build()));
    }

    /**
     * Clears overlays before the request and again in the callback, so overlays drawn between the
     * two moments are also removed. The list is created before the null-result check, so it exists
     * even when no route arrives.
     */
    private void drawArcBetweenPickupAndDropoff(LatLng puLocation, LatLng end, RideSupplier supplierId) {
        clearMapOverlays();
        DirectionsHelper.computeCurveAsync(puLocation, end, false, routePath -> {
            clearMapOverlays();
            if (polylines == null) {
                polylines = new ArrayList<>();
            }
            if (routePath == null || routePath.getPaths() == null) {
                return;
            }

            logger.debug2("CHECK_NEW_PROPOSAL, showArcBetweenPickupAndDropoff: puLocation = "
                    + puLocation + ", end = " + end);

            // Splits the path list by integer percentages. For example, with 20 paths the gradient
            // spans indices 6–7, index 0–5 gets the start colour and 8–19 get the accent colour.
            // With 5 paths the range is empty (1 to 1), so index 0 is start-coloured and 1–4 are
            // accent.
            int gradient_from_index = routePath.getPaths().size() * 30 / 100;
            int gradient_to_index = gradient_from_index + routePath.getPaths().size() * 10 / 100;

            int index = 0;
            List<LatLng> gradientLines = new ArrayList<>();
            for (List<LatLng> points : routePath.getPaths()) {
                if (index >= gradient_from_index && index < gradient_to_index) {
                    logger.debug2("CHECK_NEW_PROPOSAL, gradient_from_index = " + gradient_from_index + ", gradient_to_index = " + gradient_to_index);
                    gradientLines.addAll(points);
                } else {
                    int color = ContextCompat.getColor(activity, supplierId == RideSupplier.SHARED_TAXI ? R.color.shared_taxi_yellow : R.color.colorPrimary);
                    if (index > gradient_from_index) {
                        color = ContextCompat.getColor(activity, R.color.colorAccent);
                    }
                    polylines.add(map.addPolyline(new PolylineOptions()
                            .addAll(points)
                            .geodesic(true)
                            .jointType(JointType.ROUND)
                            .color(color)
                            .width(8.0f)));
                }
                index++;
            }

            if (!gradientLines.isEmpty()) {

                List<LatLng> gradientList = new ArrayList<>();

                // Shortest non-zero step between consecutive gradient points, ignoring duplicates.
                // If every step is zero, the value stays at MAX_VALUE, the dash becomes huge and
                // no subdivision happens.
                double minGradientLineLength = Double.MAX_VALUE;
                for (int currIndex = 0; currIndex < gradientLines.size() - 1; currIndex++) {
                    double pathLength = SphericalUtil.computeDistanceBetween(gradientLines.get(currIndex), gradientLines.get(currIndex + 1));
                    if (pathLength > 0 && pathLength < minGradientLineLength) {
                        minGradientLineLength = pathLength;
                    }
                }

                double adjustedDashLength = minGradientLineLength / 10;

                double heading;
                double distance;
                LatLng start = gradientLines.get(0);
                gradientList.add(start);
                // Walks a cursor toward each gradient point in whole dash-length steps. The
                // remainder of each leg stays in the cursor's distance to the next point, so
                // points are spaced evenly along the gradient stretch.
                for (int i = 0; i < gradientLines.size(); i++) {
                    distance = SphericalUtil.computeDistanceBetween(start, gradientLines.get(i));
                    heading = SphericalUtil.computeHeading(start, gradientLines.get(i));

                    int total_segments = (int) (distance / adjustedDashLength);
                    for (int j = 0; j < total_segments; j++) {
                        start = SphericalUtil.computeOffset(start, adjustedDashLength, heading);
                        gradientList.add(start);
                    }
                }

                // The exact last point is appended because whole-dash stepping usually stops short
                // of it. This also guarantees at least two entries, so gradientSize is at least 1.
                gradientList.add(gradientLines.get(gradientLines.size() - 1));

                int gradientSize = gradientList.size() - 1;

                // Equal colour step per segment. With 11 points there are 10 segments at fractions
                // 0, 0.1, up to 0.9, so the last segment stops one step short of the full accent
                // colour.
                float available_colours = 1.0f / gradientSize;

                float fraction = 0;
                logger.debug2("CHECK_NEW_PROPOSAL, gradientLines.size = " + gradientLines.size() + ", gradientList.size = " + gradientList.size());
                for (int i = 0; i < gradientList.size() - 1; i++) {// draw each segment with an interpolated color
                    List<LatLng> gradientLine = new ArrayList<>();
                    gradientLine.add(gradientList.get(i));
                    gradientLine.add(gradientList.get(i + 1));

                    // ArgbEvaluator interpolates each ARGB channel linearly from the supplier's
                    // start colour to the accent colour.
                    int newColour = (int) new ArgbEvaluator().evaluate(fraction, ContextCompat.getColor(activity, supplierId == RideSupplier.SHARED_TAXI ? R.color.shared_taxi_yellow : R.color.colorPrimary), ContextCompat.getColor(activity, R.color.colorAccent));
                    fraction = fraction + available_colours;

                    polylines.add(map.addPolyline(new PolylineOptions()
                            .addAll(gradientLine)
                            .geodesic(true)
                            .jointType(JointType.ROUND)
                            .color(newColour)
                            .width(8.0f)));

                }
            }

        });
    }

    /**
     * Called with the origin as the first argument. Every returned path is drawn in one colour,
     * and an arrow marker is placed at the route's end point.
     */
    private void drawArrowFromOriginToPickup(LatLng puLocation, LatLng pickupLocation) {
        clearMapOverlays();
        DirectionsHelper.computeCurveAsync(puLocation, pickupLocation, true, routePath -> {
            clearMapOverlays();
            if (polylines == null) {
                polylines = new ArrayList<>();
            }
            if (routePath == null || routePath.getPaths() == null) {
                return;
            }

            logger.debug2("CHECK_PADDINGS_MAP, showArrowFromOriginToPickup: origin = "
                    + puLocation + ", pickupLocation = " + pickupLocation);
            for (List<LatLng> points : routePath.getPaths()) {
                polylines.add(map.addPolyline(new PolylineOptions()
                        .addAll(points)
                        .color(ContextCompat.getColor(activity, R.color.proposal_main_text_color))
                        .width(8.0f)));
            }

            // The drawable is cast to BitmapDrawable, and the tint is set on it before its bitmap
            // is turned into the marker icon.
            BitmapDrawable drawable = (BitmapDrawable) ContextCompat.getDrawable(activity, R.drawable.geodesic_line_end);
            drawable.setTint(ContextCompat.getColor(activity, R.color.proposal_main_text_color));

            // The arrow marker is centred on the route's end point, with rotation taken from
            // routePath.getHeading().
            arrowMarker = map.addMarker(new MarkerOptions()
                    .position(routePath.getEndPoint())
                    .rotation((float) routePath.getHeading())
                    .draggable(false)
                    .anchor(0.5f, 0.5f)
                    .icon(
                            BitmapDescriptorFactory.fromBitmap(drawable.getBitmap())));
        });

    }
}
