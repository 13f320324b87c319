package via.rider.controllers;

import c.c.a.d.c.a.b_2;
import c.c.a.h.b.j_2;
import c.c.a.h.f_2;

import com.mparticle.MParticle;

import via.rider.util.AnalyticsLogger;

/**
 * Only the failure callback logs anything. Both callbacks return false and so never claim the
 * result.
 */
class ImageLoadListener implements f_2<String, b_2> {
    final AcceptedProposalController controller;

    ImageLoadListener(AcceptedProposalController controller) {
        this.controller = controller;
    }

    @Override
    public boolean a(Exception e, String str, j_2<b_2> target, boolean isFromMemoryCache) {
        // Logs the failure with the driver-image flag and the ride id.
        AnalyticsLogger.logEvent("image_rendering_failure", MParticle.EventType.Other, new ImageFailureParams(this));
        return false;
    }

    @Override
    public boolean a(b_2 resource, String model, j_2<b_2> target, boolean isFromMemoryCache, boolean isFirstResource) {
        return false;
    }
}
