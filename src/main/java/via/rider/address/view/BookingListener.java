/*
 * Submit callback carrying three optional integers, optional rate labels and three optional texts,
 * plus one text marked non-null; onReset is a separate notice with no arguments.
 */
package via.rider.address.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import via.rider.frontend.entity.ride.RateLabel;

public interface BookingListener {
    void onSubmit(@Nullable Integer firstNumber, @Nullable String firstText, @Nullable List<RateLabel> rateLabels, @Nullable Integer secondNumber, @Nullable Integer thirdNumber,
                  @Nullable String secondText, @Nullable String thirdText, @NonNull String requiredText);

    void onReset();
}
