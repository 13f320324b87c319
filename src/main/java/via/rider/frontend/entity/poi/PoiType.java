/*
 * Maps a numeric point-of-interest kind to its map and popup drawables: safeParseInt turns the
 * server number into a constant, and the icon size getters load the map drawable through the
 * application instance each time they are called.
 */
package via.rider.frontend.entity.poi;

import android.graphics.drawable.Drawable;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import tours.tpmr.R;
import via.rider.ViaRiderApplication;

/**
 * Kinds of point of interest, each with its map icon. The server sends the kind as the constant's index.
 */
public enum PoiType {
    GENERAL(R.drawable.ic_poi_general, R.drawable.ic_poi_general_popup);

    private final int iconResId;
    private final int popupIconResId;

    PoiType(@DrawableRes int iconResId, @DrawableRes int popupIconResId) {
        this.iconResId = iconResId;
        this.popupIconResId = popupIconResId;
    }

    /**
     * The kind at the given index, or GENERAL for an index this app does not know.
     */
    public static PoiType safeParseInt(Integer value) {
        // With one constant, values().length is 1, so only 0 is in range; null, -1 or 5 all fall
        // through to GENERAL as well.
        return value != null && value >= 0 && value < values().length ? values()[value] : GENERAL;
    }

    @DrawableRes
    public int getIconResId() {
        return iconResId;
    }

    @DrawableRes
    public int getPopupIconResId() {
        return popupIconResId;
    }

    /**
     * Sizes come from the drawable's intrinsic size, which Android reports as -1 when the drawable
     * has none.
     */
    public int getIconWidth() {
        return getIcon().getIntrinsicWidth();
    }

    public int getIconHeight() {
        return getIcon().getIntrinsicHeight();
    }

    private Drawable getIcon() {
        return ContextCompat.getDrawable(ViaRiderApplication.getInstance(), iconResId);
    }
}
