/*
 * Snapshot of map screen state as strings: image availability and QR layout, the collapse A/B
 * flag, the auto-collapse time and the support icon state.
 */
package via.rider.activities;

import java.util.HashMap;

import via.rider.AppDefaults;

class MapStateParamsMap extends HashMap<String, String> {
    final MapActivity activity;
    MapStateParamsMap(MapActivity activity){
        this.activity=activity;
        // Image availability becomes "True" or "False" while the A/B flag and QR layout become
        // "Yes" or "No"; the negated ternaries give the same mapping.
        this.put("is_van_img_available", activity.acceptedProposalController.isVanImageAvailable() ? "True" : "False");
        this.put("is_driver_img_available", !activity.acceptedProposalController.isDriverImageAvailable() ? "False" : "True");
        this.put("collapse_cancel_ride_drawer", activity.abTestingRepository.isABBooleanEnabled("collapse_cancel_ride_drawer", false)
                ? "Yes" : "No");
        // The A/B value falls back to AppDefaults.DRAWER_AUTO_COLLAPSE_TIME_IN_SEC when no variant
        // is set.
        this.put("drawer_auto_collapse_time_in_sec",
                String.valueOf(activity.abTestingRepository
                        .getABIntegerVariable("drawer_auto_collapse_time_in_sec", AppDefaults.DRAWER_AUTO_COLLAPSE_TIME_IN_SEC)));
        this.put("live_support_icon_state", activity.tripSupportButton.getIconStateForMParticle());
        this.put("is_qr", !activity.acceptedProposalController.isScanLayoutShown() ? "No" : "Yes");
    }
}
