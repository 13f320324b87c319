/*
 * Receives the outcome of the post-ride review for one ride on the map screen. Submit logs review
 * analytics, posts a tip when one was chosen, records the rating, sends the review through
 * runSubmitRequest with a callback that holds the labels, rating and text, and drops the ride from
 * the ride repository. Reset treats the review as skipped: it marks feedback sent, logs the skip,
 * clears the user-help last-seen time for the signed-in account, reports feedback failure to the
 * activity and drops the ride.
 */
package via.rider.activities;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mparticle.MParticle;

import java.util.HashMap;
import java.util.List;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.entity.ride.RateLabel;
import via.rider.address.view.BookingListener;
import via.rider.model.RideFeedbackParcel;
import via.rider.model.TimestampedFlag;
import via.rider.util.AnalyticsLogger;
import via.rider.util.KeyboardUtils;
import via.rider.util.Optional;

class RideReviewCallback implements BookingListener {
    final MapActivity mapActivity;
    final RideFeedbackParcel feedback;

    RideReviewCallback(MapActivity mapActivity, RideFeedbackParcel feedback) {
        this.mapActivity = mapActivity;
        this.feedback = feedback;
    }

    @Override
    public void onSubmit(
            @Nullable Integer rating,
            @Nullable String review,
            @Nullable List<RateLabel> labels,
            @Nullable Integer selectedTipValue,
            @Nullable Integer tipAmount,
            @Nullable String tipAmountCurrency,
            @Nullable String tipAmountFormatted,
            @NonNull String totalPriceFormatted) {

        MapActivity.logger6.debug2("onRateSubmit");

        HashMap<String, String> submitMap = new HashMap<>();
        submitMap.put("ride_id", String.valueOf(feedback.getRideId()));
        submitMap.put("review_skipped", "no");
        // A null rating is logged as the text "null".
        submitMap.put("review_rating", String.valueOf(rating));
        AnalyticsLogger.logEvent("RideReview",
                MParticle.EventType.Other,
                submitMap
        );

        // A tip is posted when either a preset tip value or a typed amount is present.
        if (selectedTipValue != null || tipAmount != null) {
            MapActivity.postRideTip(mapActivity, selectedTipValue, tipAmount, tipAmountFormatted, totalPriceFormatted);
        }

        // Holds the rating, or 0 when none was given; for example, a rating of 4 stores 4.
        mapActivity.feedbackRetryCount = rating == null ? 0 : rating;
        KeyboardUtils.hideKeyboard(mapActivity);
        AnalyticsLogger.logEventName("Review rating");
        mapActivity.hideProgressLayout2();
        // Progress is hidden before the request starts; the callback carries this handler along
        // with the labels, rating and review text.
        mapActivity.runSubmitRequest(new SubmitRequestCallback(this, labels, rating, review));

        HashMap<String, String> map = new HashMap<>();
        map.put("ride_id", String.valueOf(feedback.getRideId()));
        map.put("ride_rating", String.valueOf(rating));
        map.put("num_of_labels_chosen", String.valueOf(labels != null ? labels.size() : 0));
        map.put("written_review", TextUtils.isEmpty(review) ? "False" : "True");
        if (tipAmountCurrency != null) {
            // This key is added only when a currency is given, and it stores that currency.
            map.put("selected_tip_value", tipAmountCurrency);
        }
        map.put("tip_added", !TextUtils.isEmpty(tipAmountFormatted) ? "True" : "False");
        AnalyticsLogger.logEvent("ride_review_submitted", MParticle.EventType.Other, map);

        // The ride is dropped only when the repository exists.
        if (mapActivity.rideRepository != null) {
            mapActivity.rideRepository.dropIfExist(feedback.getRideId());
        }
    }

    @Override
    public void onReset() {
        MapActivity.logger6.debug2("onRateDismissed");

        // Even a skipped review is marked as sent for this ride.
        mapActivity.rideFeedbackRepository.setFeedbackSent(feedback.getRideId());

        HashMap<String, String> dismissMap = new HashMap<>();
        dismissMap.put("ride_id", String.valueOf(feedback.getRideId()));
        dismissMap.put("review_skipped", "yes");
        // -1 marks that no rating was given.
        dismissMap.put("review_rating", "-1");
        AnalyticsLogger.logEvent("RideReview",
                MParticle.EventType.Other,
                dismissMap
        );
        mapActivity.isFeedbackSent = true;

        Optional<AccountSession> sessionOptional = mapActivity.credentialsRepository.getCredentials();
        if (sessionOptional.isPresent()) {
            long credentialsId = sessionOptional.get().getId();
            TimestampedFlag timestampedFlag = mapActivity.userHelpInfoRepository
                    .getUserHelpInfoById(credentialsId);
            // The last-seen time is set to -1 only when a help-info record exists for the
            // signed-in account.
            if (timestampedFlag != null) {
                timestampedFlag.setLastSeenAt(-1L);
                mapActivity.userHelpInfoRepository
                        .updateUserHelpInfo(credentialsId, timestampedFlag);
            }
        }
        // The activity is told that feedback failed, even though the review was only skipped.
        mapActivity.onRideFeedbackFailed();
        if (mapActivity.rideRepository != null) {
            mapActivity.rideRepository.dropIfExist(feedback.getRideId());
        }
        AnalyticsLogger.logTypedKeyValueEvent(
                "ride_review_x_button_click",
                "ride_id",
                String.valueOf(feedback.getRideId()),
                MParticle.EventType.Other
        );
    }
}
