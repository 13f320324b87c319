/*
 * Maps each button state to a default color resource id, fixed when the constants are created and
 * returned by getDefaultResColor. BOOK_RIDE_BUTTON and BOOK_RIDE_PRESSED reuse the pickup color
 * ids, so changing those resources changes both pairs.
 */
package via.rider.config;

import androidx.annotation.ColorRes;

import tours.tpmr.R;

public enum ButtonColor {
    PRIMARY_PICKUP(R.color.primaryPickupColor),
    PRIMARY_PICKUP_PRESSED(R.color.primary_btn_pressed_color),
    PRIMARY_DROPOFF(R.color.primaryDropoffColor),
    PRIMARY_DROPOFF_PRESSED(R.color.dropoff_button_pressed),
    PRIMARY_DISABLED(R.color.map_button_disabled),
    BOOK_RIDE_BUTTON(R.color.primaryPickupColor),
    BOOK_RIDE_PRESSED(R.color.primary_btn_pressed_color);

    private int resColor;
    ButtonColor(@ColorRes int resColor) {
        this.resColor = resColor;
    }

    public int getDefaultResColor() {
        return this.resColor;
    }
}
