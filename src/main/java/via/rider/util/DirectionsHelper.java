/*
 * Produces a decorative curved path between two map points. buildCurve samples a quadratic Bezier
 * arc from origin to dest, whose bulge side and size depend on the heading and the calfree flag.
 * splitRoute resamples the arc into evenly spaced points and groups them into short runs.
 * computeCurveAsync runs both on a new thread and posts the resulting RoutePathInfo, which may be
 * null, to the listener on the UI thread.
 */
package via.rider.util;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import java.util.ArrayList;
import java.util.List;

import via.rider.address.view.RideModelListener;
import via.rider.model.RoutePathInfo;

public class DirectionsHelper {

    protected static final ViaLogger logger = ViaLogger.create(DirectionsHelper.class);

    /**
     * @param origin  start point
     * @param dest    end point
     * @param calfree selects the shape of the curve
     * @return sequence of coordinates to draw simple route
     */
    private static ArrayList<LatLng> buildCurve(LatLng origin, LatLng dest, boolean calfree) {
        ArrayList<LatLng> line = new ArrayList<>();

        try {
            // Distance in meters and initial heading in degrees, from -180 to 180, from origin to
            // dest; both place the control point.
            double distance = SphericalUtil.computeDistanceBetween(origin, dest);
            double h = SphericalUtil.computeHeading(origin, dest);

            // sign chooses the side of the bulge and offsetFactor how far along the line its base
            // sits. With calfree: h = 120 with origin east of dest gives sign 1 and factor 1; h =
            // -160 gives factor 1.4, and sign 1 only if origin is east; a heading under 90 in size
            // gets sign 1 only when negative. Without calfree the factor is 0.8 and sign stays 0.
            int sign = 0;
            double offsetFactor = 1;
            if (calfree) {
                if (Math.abs(h) >= 90 && Math.abs(h) < 140) {
                    if (origin.longitude > dest.longitude) {
                        sign = 1;
                    }
                } else if (Math.abs(h) >= 140) {
                    offsetFactor = 1.4;
                    if (origin.longitude > dest.longitude) {
                        sign = 1;
                    }
                } else if (h < 0) {
                    sign = 1;
                }
            } else {
                offsetFactor = 0.8;
            }

            // center lies offsetFactor times half the distance along the heading. The control
            // point sits 0.8 times half the distance across the line: along h - 90 for sign 1, the
            // opposite way for sign 0. Example: 1000 m with factor 1 puts center 500 m out and the
            // control point 400 m to the side.
            LatLng center = SphericalUtil.computeOffset(origin, offsetFactor * distance / 2, h);
            LatLng secondaryCenter = SphericalUtil.computeOffset(center, (sign == 0 ? -1 : 1) * 0.8 * distance / 2, h - 90);

            line.add(origin);

            // quadratic Bezier curve with secondaryCenter as control point
            for (double t = 0; t <= 1; t += 0.03333333333333333) {
                // Evaluates B(t) = (1-t)²·origin + 2(1-t)t·control + t²·dest separately for
                // longitude and latitude, stepping t by about one thirtieth. The t = 0 sample
                // repeats the origin added just above.
                double lng = (1 - t) * (1 - t) * origin.longitude + 2 * (1 - t) * t * secondaryCenter.longitude + Math.pow(t, 2) * dest.longitude;
                double lat = (1 - t) * (1 - t) * origin.latitude + 2 * (1 - t) * t * secondaryCenter.latitude + Math.pow(t, 2) * dest.latitude;
                line.add(new LatLng(lat, lng));
            }

            line.add(dest);
        } catch (Exception ex) {
            // On any exception the points gathered so far are returned, possibly an empty list,
            // which computeCurveAsync then skips.
            ex.printStackTrace();
        }

        return line;
    }

    /**
     * Splits the route to the blinking lines / curve parts
     * @param precisePolylineInPath List of LatLng objects to split and draw
     * @param precisePolylineDestination final destination to orient the car on the last line
     * @return list of segments for rendering on the map
     */
    private static RoutePathInfo splitRoute(List<LatLng> precisePolylineInPath, LatLng precisePolylineDestination, boolean calfree) {
        List<LatLng> mInPath = new ArrayList<>();

        // The spacing unit is the shortest gap between consecutive points that exceeds 1 m. Gaps
        // of 1 m or less are ignored, so duplicate points can't force a zero step. With no such
        // gap the value stays Double.MAX_VALUE.
        double minDistancesInBlock = Double.MAX_VALUE;
        for (int i = 0; i < precisePolylineInPath.size() - 1; i++) {
            final double distanceBetweenBlock = SphericalUtil.computeDistanceBetween(precisePolylineInPath.get(i), precisePolylineInPath.get(i + 1));
            if (distanceBetweenBlock > 1 && distanceBetweenBlock < minDistancesInBlock) {
                minDistancesInBlock = distanceBetweenBlock;
            }
        }

        // The step is half that gap with calfree and a quarter without. calfree also walks from
        // point 1 and skips the first two and last two points. Example: shortest gap 100 m without
        // calfree gives 25 m steps; a point 60 m away adds two 25 m steps, and the remaining 10 m
        // counts toward the next point from the new center.
        double dist = minDistancesInBlock / (calfree ? 2 : 4);
        int start = (calfree ? 2 : 0);

        LatLng center = precisePolylineInPath.get(calfree ? 1 : 0);
        if (!calfree) mInPath.add(center);

        for (int i = start; i < precisePolylineInPath.size() - start; i++) {
            LatLng p = precisePolylineInPath.get(i);
            final double distance = SphericalUtil.computeDistanceBetween(center, p);
            final double heading = SphericalUtil.computeHeading(center, p);
            final int repeat = Double.valueOf(distance / dist).intValue();

            for (int j = 0; j < repeat; j++) {
                LatLng _l = SphericalUtil.computeOffset(center, dist, heading);
                mInPath.add(_l);
                center = _l;
            }

            // A point closer than one step gives repeat 0; it is copied as is and center stays
            // where it was.
            if(repeat==0)
                mInPath.add(precisePolylineInPath.get(i));
        }

        // Without calfree the final curve point is appended, so the resampled path ends at the
        // curve's end.
        if (!calfree) mInPath.add(precisePolylineInPath.get(precisePolylineInPath.size() - 1));

        List<List<LatLng>> inPath = new ArrayList<>();

        // Groups points into runs of step + 1 points, starting every 5 indices. With calfree's
        // step of 3 this leaves gaps between runs. Example: 12 points with step 5 gives indices
        // 0..5, then 5..10, then 10..11 trimmed at the end. Grouping happens only for more than
        // five points.
        int step = calfree ? 3 : 5;
        if (mInPath.size() > 5) {
            for (int i = 0; i < mInPath.size() - 1; i += 5) {
                List<LatLng> truncated = null;

                if (i + step <= mInPath.size() - 1) {
                    truncated = new ArrayList<>();
                    for (int j = 0; j <= step; j++) {
                        truncated.add(mInPath.get(i + j));
                    }
                } else {
                    int sizeOfCurrentLine = (i + step) - (mInPath.size() - 1);

                    truncated = new ArrayList<>();
                    for (int j = 0; j <= step - sizeOfCurrentLine; j++) {
                        truncated.add(mInPath.get(i + j));
                    }
                }

                if (!truncated.isEmpty()) {
                    inPath.add(truncated);
                }
            }
        }

        logger.debug2("lines = " + mInPath.size());

        if (mInPath.size() > 0) {
            // The last heading points from the second-to-last resampled point toward the
            // destination, to orient the final line. The returned end point is the last resampled
            // point.
            double lastSegmentHeading = SphericalUtil.computeHeading(mInPath.get(mInPath.size() - 2),
                                       precisePolylineDestination);

            return new RoutePathInfo(inPath, lastSegmentHeading, mInPath.get(mInPath.size() - 1));
        }

        return null;
    }

    public static void computeCurveAsync(LatLng origin, LatLng dest, boolean calfree, RideModelListener rideModelListener) {
        // Work runs on a new thread. The listener is checked for null on the UI thread at delivery
        // time, and it receives null when splitRoute produced no points.
        new Thread(() -> {
            List<LatLng> precisePolylineInPath = buildCurve(origin, dest, calfree);
            if (precisePolylineInPath != null && !precisePolylineInPath.isEmpty()) {
                final RoutePathInfo routePathInfo = splitRoute(precisePolylineInPath, dest, calfree);

                UiUtils.runOnUiThread(() -> {
                    if (rideModelListener != null) {
                        rideModelListener.onRide(routePathInfo);
                    }
                });
            }
        }).start();

    }
}
