/*
 * Hands a loaded service-area response to its map screen, first through onAddressSelected and then
 * to every service-bounds listener queued on that screen, emptying the queue.
 */
package via.rider.activities;

import java.util.ArrayList;
import java.util.List;

import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.responses.ServicePolygons;

/**
 * Service area response: the map screen gets the polygons, then every listener that waited for
 * this request hears the area list, and the waiting list is emptied.
 */
class PolygonResponseListener implements ResponseListener<ServicePolygons> {
    final BaseMapActivity activity;

    PolygonResponseListener(BaseMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ServicePolygons polygons) {
        activity.onAddressSelected(polygons);
        if (activity.pendingServiceBoundsListeners != null) {
            // The queue is copied and cleared before the loop, so a listener that queues itself
            // again during its callback waits for the next response and the loop never walks a
            // list being changed.
            List<BaseMapActivity.ServiceBoundsListener> waiting = new ArrayList<>(activity.pendingServiceBoundsListeners);
            activity.pendingServiceBoundsListeners.clear();
            for (BaseMapActivity.ServiceBoundsListener listener : waiting) {
                listener.onServiceBoundsLoaded(polygons.getServicePolygons());
            }
        }
    }
}
