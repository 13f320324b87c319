/*
 * Single-method callback that receives an AnnouncementAction for the caller to handle.
 */
package via.rider.address.view;

import via.rider.frontend.entity.ride.AnnouncementAction;

public interface DetailsListener {
    void onDetails(AnnouncementAction action);
}
