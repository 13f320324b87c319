/*
 * Dialog button handler that opens the promo links of one WAV code response in the owning
 * PromoCodesActivity and then finishes that activity.
 */
package via.rider.activities;

import android.content.DialogInterface;

import via.rider.frontend.responses.WavCodeResponse;

class PromoCodeConfirmClickListener implements DialogInterface.OnClickListener {

    final PromoCodesActivity.ResponseCallback owner;
    final WavCodeResponse item;


    PromoCodeConfirmClickListener(PromoCodesActivity.ResponseCallback owner, WavCodeResponse item) {
        this.owner = owner;
        this.item = item;
    }


    /**
     * The which argument is ignored, so every button given this listener acts the same.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((PromoCodesActivity) owner.activity).openPromoLinks(item);
        owner.activity.finish();
    }
}
