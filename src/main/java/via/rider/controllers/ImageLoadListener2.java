/*
 * Glide request listener that reports image load failures to analytics, tagged with the ride id
 * from the owning controller, and otherwise leaves Glide's own handling in place.
 */
package via.rider.controllers;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;

import com.mparticle.MParticle;

import via.rider.util.AnalyticsLogger;

/**
 * Logs events for failure to render the van's image.
 */
class ImageLoadListener2 implements RequestListener<String, GlideDrawable> {

    final AcceptedProposalController controller;

    ImageLoadListener2(AcceptedProposalController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        AnalyticsLogger.logEvent("image_rendering_failure", MParticle.EventType.Other, new ImageFailureParams2(this));
        // Returning false lets Glide continue with its normal failure handling on the target.
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        // Returning false lets Glide set the loaded drawable on the target as usual.
        return false;
    }

}
