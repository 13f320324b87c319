/*
 * Builds ripple touch-feedback backgrounds from color resources, and looks up the current theme's
 * selectable-item background resource.
 */
package via.rider.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.util.TypedValue;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import tours.tpmr.R;

public class RippleUtils {

    public static Drawable createRippleDrawable(Context context, @ColorRes int rippleColor, @ColorRes int backgroundColor) {
        ColorStateList rippleColors = ContextCompat.getColorStateList(context, rippleColor);
        ColorDrawable normalBackground = new ColorDrawable(ContextCompat.getColor(context, backgroundColor));
        // With no mask, the ripple is clipped to its content, the solid color background, which
        // fills the drawable's bounds.
        return new RippleDrawable(rippleColors, normalBackground, null);
    }

    @DrawableRes
    public static int getSelectableBackgroundRes(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.selectableItemBackground, value, true);
        // Stays 0 when the attribute does not resolve to a resource.
        return value.resourceId;
    }
}
