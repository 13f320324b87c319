/*
 * Reports loading-state changes and delivered data: two optional integers and an optional
 * TippingOption.
 */
package via.rider.address.view;

import androidx.annotation.Nullable;

import via.rider.frontend.entity.ride.TippingOption;

public interface DataListener {
    void onLoadingChanged(boolean loading);

    void onLoaded(@Nullable Integer firstValue, @Nullable Integer secondValue, @Nullable TippingOption tippingOption);
}
