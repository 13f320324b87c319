package via.rider.dialogs;

import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.mparticle.MParticle;

import via.rider.frontend.entity.ride.TippingOption;
import via.rider.address.view.DataListener;
import via.rider.util.AnalyticsLogger;

/**
 * Passes tipping view callbacks on to RateRideDialog and analytics.
 */
class TippingListener implements DataListener {

    final RateRideDialog owner;

    TippingListener(RateRideDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(@Nullable Integer selectedIndex, @Nullable Integer previousIndex, @Nullable TippingOption option) {
        owner.contentScroll.fullScroll(ScrollView.FOCUS_DOWN);
        // option must be non-null. It is dereferenced here and again in
        // TippingOptionEventProperties.
        owner.tippingView.setSubHeaderText(option.getSubtext());
        AnalyticsLogger.logEvent("tipping_view_option_tap", MParticle.EventType.Other, new TippingOptionEventProperties(this, selectedIndex, option));
        // Choosing a tip enables the submit button.
        owner.submitButton.setEnabled(true);
    }

    @Override
    public void onLoadingChanged(boolean expanded) {
        AnalyticsLogger.logEvent(expanded ? "tipping_view_expand" : "tipping_view_collapse",
                MParticle.EventType.Other, new ExpandEventProperties(this));
    }

}
