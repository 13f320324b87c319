/*
 * Base for RateRideDialog's tipping callbacks. onLoaded treats a null option as a deselect; for a
 * real option it scrolls the content to the bottom, shows the option's subtext, logs the tap and
 * enables submit before handing off to the subclass. onLoadingChanged logs expand or collapse
 * events.
 */
package via.rider.dialogs;

import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.mparticle.MParticle;

import via.rider.frontend.entity.ride.TippingOption;
import via.rider.address.view.DataListener;
import via.rider.util.AnalyticsLogger;

/**
 * Passes tipping view callbacks on to RateRideDialog and analytics; a chosen option then goes to
 * onTippingClicked, a cleared choice to onTippingDeselect.
 */
abstract class TippingListener implements DataListener {

    final RateRideDialog owner;

    TippingListener(RateRideDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(@Nullable Integer selectedIndex, @Nullable Integer previousIndex, @Nullable TippingOption option) {
        // A null option stops here, so submit is not enabled and no tap event is logged.
        if (option == null) {
            onTippingDeselect();
            return;
        }
        owner.contentScroll.fullScroll(ScrollView.FOCUS_DOWN);
        owner.tippingView.setSubHeaderText(option.getSubtext());
        AnalyticsLogger.logEvent("tipping_view_option_tap", MParticle.EventType.Other, new TippingOptionEventProperties(this, selectedIndex, option));
        // Any chosen option, custom or not, enables submit before onTippingClicked runs.
        owner.submitButton.setEnabled(true);
        onTippingClicked(option, option.isCustom());
    }

    @Override
    public void onLoadingChanged(boolean expanded) {
        AnalyticsLogger.logEvent(expanded ? "tipping_view_expand" : "tipping_view_collapse",
                MParticle.EventType.Other, new ExpandEventProperties(this));
    }

    public abstract void onTippingClicked(TippingOption option, boolean isCustom);

    public abstract void onTippingDeselect();

    public abstract void onCustomTipRequested(boolean requested);

}
