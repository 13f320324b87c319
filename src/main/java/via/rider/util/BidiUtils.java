/*
 * Right-to-left text helpers. isRtlEnabled needs both an RTL locale context and the
 * bool_rtl_enabled resource to be true, and wrapForRtl wraps text in Unicode direction marks,
 * assuming right-to-left as the text's direction.
 */
package via.rider.util;

import android.content.Context;

import androidx.core.text.BidiFormatter;
import androidx.core.text.TextDirectionHeuristicsCompat;

import tours.tpmr.R;

public class BidiUtils {

    // region static methods

    public static boolean isRtlEnabled(Context context) {
        return (BidiFormatter.getInstance().isRtlContext() && context.getResources().getBoolean(R.bool.bool_rtl_enabled));
    }

    public static String wrapForRtl(String string) {
        return BidiFormatter.getInstance().unicodeWrap(string, TextDirectionHeuristicsCompat.RTL);
    }

    // endregion
}
