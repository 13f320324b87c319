/*
 * Turns a tap on one of five star views into a rating by view id, so one instance can serve every
 * star of the bar.
 */
package via.rider.components;

import android.view.View;

import tours.tpmr.R;

/**
 * Sets the rating bar's rate from the tapped star while the bar is not reversed.
 */
class RatingClickListener implements View.OnClickListener {

    final CustomRatingBar ratingBar;

    RatingClickListener(CustomRatingBar ratingBar) {
        this.ratingBar = ratingBar;
    }

    @Override
    public void onClick(View v) {
        // The reversed flag is read at click time, so taps while reversed change nothing; an id
        // outside the five stars also leaves the rate unchanged.
        if (!ratingBar.reversed) {
            switch (v.getId()) {
                case R.id.ivRateOne:
                    ratingBar.setRate(1);
                    break;
                case R.id.ivRateTwo:
                    ratingBar.setRate(2);
                    break;
                case R.id.ivRateThree:
                    ratingBar.setRate(3);
                    break;
                case R.id.ivRateFour:
                    ratingBar.setRate(4);
                    break;
                case R.id.ivRateFive:
                    ratingBar.setRate(5);
                    break;
            }
        }
    }
}
