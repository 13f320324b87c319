package via.rider.controllers;

import c.c.a.d.c.a.b_2;
import c.c.a.h.b.j_2;
import c.c.a.h.f_2;

import com.mparticle.MParticle;

import via.rider.util.AnalyticsLogger;

/**
 * Logs events for failure to render the van's image.
 */
class ImageLoadListener2 implements f_2<String, b_2> {

    final AcceptedProposalController controller;

    ImageLoadListener2(AcceptedProposalController controller) {
        this.controller = controller;
    }

    @Override
    public boolean a(Exception e, String model, j_2<b_2> target, boolean isFirstResource) {
        AnalyticsLogger.logEvent("image_rendering_failure", MParticle.EventType.Other, new ImageFailureParams2(this));
        return false;
    }

    @Override
    public boolean a(b_2 resource, String model, j_2<b_2> target, boolean isFromMemoryCache, boolean isFirstResource) {
        return false;
    }

}
