/*
 * Glide listener that reports image_rendering_failure with the ride's parameters whenever a load
 * fails. Both callbacks return false, so Glide still applies its own handling: the error
 * placeholder on failure and the loaded drawable on success.
 */
package via.rider.controllers;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;

import com.mparticle.MParticle;

import via.rider.util.AnalyticsLogger;

class ImageLoadListener implements RequestListener<String, GlideDrawable> {
    final AcceptedProposalController controller;

    ImageLoadListener(AcceptedProposalController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onException(Exception e, String str, Target<GlideDrawable> target, boolean isFromMemoryCache) {
        AnalyticsLogger.logEvent("image_rendering_failure", MParticle.EventType.Other, new ImageFailureParams(this));
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        return false;
    }
}
