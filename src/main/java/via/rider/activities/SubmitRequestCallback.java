/*
 * Callback that receives the account session and sends the ride feedback built from the review
 * callback's feedback. The feedback carries the chosen rate labels as ids, the card id and the
 * extra text, and the map activity's listeners handle the result.
 */
package via.rider.activities;

import java.util.ArrayList;
import java.util.List;

import via.rider.address.view.NullableCallback;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.entity.ride.RateLabel;
import via.rider.frontend.entity.common.RideFeedback;
import via.rider.frontend.requests.AddRideFeedbackRequest;

class SubmitRequestCallback implements NullableCallback<AccountSession> {
    final RideReviewCallback outer;
    /**
     * Raw list, cast to RateLabel elements below; any other element type fails with a
     * ClassCastException while iterating.
     */
    final List ids;
    final Integer cardId;
    final String extra;

    SubmitRequestCallback(RideReviewCallback outer, List ids, Integer cardId, String extra)
    {
        this.outer = outer;
        this.ids = ids;
        this.cardId = cardId;
        this.extra = extra;
    }

    @Override
    public void onValue(AccountSession result) {

        // A null or empty label list sends an empty list rather than null.
        List<Integer> interestTypes = new ArrayList<>();
        if (ids!=null && !ids.isEmpty())
        {
            for (RateLabel type : (List<RateLabel>)ids)
            {
                interestTypes.add(type.getId());
            }
        }

        // The ride id comes from the outer feedback, and each field passed as null stays unset in
        // the request. Success and failure are handled by inner listeners of the map activity.
        AddRideFeedbackRequest addRideFeedbackRequeste = new AddRideFeedbackRequest(result, outer.mapActivity.getCityId2(), new RideFeedback(outer.feedback.getRideId(), null, null, null, cardId, null, extra, interestTypes), outer.mapActivity.getSettingsProvider(),outer.mapActivity.new FeedbackSentListener(outer.feedback.getRideId()), outer.mapActivity.new FeedbackErrorListener());

        addRideFeedbackRequeste.send();
    }
}
