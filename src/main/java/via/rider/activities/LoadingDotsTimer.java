/*
 * On each tick, styles the last three characters of the activity's contactingDriversText view
 * white or transparent. A dot count cycles through 1, 2, 3 and 0 to drive the animation.
 */
package via.rider.activities;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

class LoadingDotsTimer extends CountDownTimer {
    final SearchingForDriverActivity activity;
    int dotCount = 0;
    LoadingDotsTimer(SearchingForDriverActivity activity2, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        activity = activity2;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Cycle: 0 to 1 to 2 to 3, then back to 0.
        dotCount = dotCount < 3 ? dotCount + 1 : 0;
        // Built from toString(), so the previous tick's spans are dropped and each tick starts
        // from plain text; the text needs at least three characters, or setSpan gets a negative
        // start.
        Spannable spannable = new SpannableString(activity.contactingDriversText.getText().toString());
        int messageLength = activity.contactingDriversText.getText().length();
        // The last pass sets the widest white range: with dotCount 3 and length 10, white spans
        // [7, 9) and transparent [9, 10); with dotCount 0 no span is set.
        for (int i = 0; i < dotCount; i++) {
            spannable.setSpan(new ForegroundColorSpan(Color.WHITE), messageLength - 3, messageLength - 3 + i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), messageLength - 3 + i, messageLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        activity.contactingDriversText.setText(spannable);
    }

    @Override
    public void onFinish() {
        // Nothing.
    }
}
