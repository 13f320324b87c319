/*
 * Picks one of two values based on text direction. The right-to-left value is used only when the
 * bool_rtl_enabled resource is true and the current layout direction is RTL; every other case gets
 * the left-to-right value.
 */
package via.rider.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import tours.tpmr.R;

public class DirectionalChooser {

    public interface DirectionalChoice<Type> {
        Type ltrValue();
        Type rtlValue();
    }

    public static <Type> Type chooseByDirection(Context ctx, DirectionalChoice<Type> choice) {
        // Both the resources and the configuration come from the application context, not from the
        // context that was passed in.
        final Context appContext = ctx.getApplicationContext();
        final Resources ctxtRes = appContext.getResources();

        final int currConfigLayoutDirection = ctxtRes.getConfiguration().getLayoutDirection();

        if (ctxtRes.getBoolean(R.bool.bool_rtl_enabled) && currConfigLayoutDirection == View.LAYOUT_DIRECTION_RTL) {
            return choice.rtlValue();
        } else {
            return choice.ltrValue();
        }
    }

}
