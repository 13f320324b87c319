/*
 * Setters for an in-ride header: header and subheader text, their colors and fonts, the menu-icon
 * color, an icon's visibility, the background color and a reset. Colors are passed as color
 * resource ids and fonts as string resource ids. As a BottomSheetCallback it also reacts to sheet
 * state and slide.
 */
package via.rider.address.view;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

public interface InRideHeaderView extends BottomSheetCallback {
    void setInRideHeaderText(@NonNull String text);

    void setInRideSubHeaderText(@NonNull String text);

    void resetInRideView();

    void setInRideMenuIconColor(@ColorRes int color);

    void setInRideDoIconVisibility(int visibility);

    void setInRideHeaderTextColor(@ColorRes int color);

    void setInRideSubHeaderTextColor(@ColorRes int color);

    void setInRideViewBackgroundColor(@ColorRes int color);

    void setInRideHeaderTextFont(@StringRes int font);

    void setInRideSubHeaderTextFont(@StringRes int font);
}
