/*
 * A FrameLayout that is drawn into a bitmap instead of being shown. The icon is inset from the top
 * and both sides by half a badge, and the count badge is pinned to the top end corner.
 * setMarkerIcon and setTvCount prepare it, then getBitmap draws it at its measured size through
 * MapMarkers.drawToBitmap.
 */
package via.rider.components.map;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import tours.tpmr.R;

/**
 * Marker of a point-of-interest group: the POI icon with a round count badge at its top end when
 * the marker stands for more than one POI.
 */
public class PoiMarkerView extends FrameLayout {
    private final ImageView icon;
    private final TextView countText;

    public PoiMarkerView(Activity activity) {
        super(activity);
        int badgeSize = MapMarkers.dp(activity, 18);
        icon = new ImageView(activity);
        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Insetting the icon by half the badge size puts the badge's centre on the icon's top
        // corner, so the badge overhangs it. At a density of 2.0 the badge is 36px and the inset
        // 18px. Left and right both get the inset, so this holds in either layout direction.
        iconParams.setMargins(badgeSize / 2, badgeSize / 2, badgeSize / 2, 0);
        addView(icon, iconParams);
        countText = new TextView(activity);
        countText.setGravity(Gravity.CENTER);
        countText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        countText.setTypeface(Typeface.DEFAULT_BOLD);
        countText.setTextColor(ContextCompat.getColor(activity, R.color.white));
        GradientDrawable badge = new GradientDrawable();
        badge.setShape(GradientDrawable.OVAL);
        badge.setColor(ContextCompat.getColor(activity, R.color.main_dark_color));
        countText.setBackground(badge);
        // Stays hidden until setTvCount receives a count above 1.
        countText.setVisibility(View.GONE);
        addView(countText, new LayoutParams(badgeSize, badgeSize, Gravity.TOP | Gravity.END));
    }

    public void setMarkerIcon(@DrawableRes int iconRes) {
        icon.setImageResource(iconRes);
    }

    /**
     * The text is set even when the badge is hidden: 0 or 1 hides it, and 2 shows "2".
     */
    public void setTvCount(int count) {
        countText.setText(String.valueOf(count));
        countText.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
    }

    public Bitmap getBitmap() {
        return MapMarkers.drawToBitmap(this);
    }
}
