/*
 * Turns font assets into Typeface objects once per asset name and caches them in a static map. It
 * also resolves string-resource ids to asset names and applies the loaded fonts to TextViews.
 */
package via.rider.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * thread-safe
 */
public class FontUtils {

    /**
     * Keyed by asset file name; entries are never removed.
     */
    private static Map<String, Typeface> typefaceCache = new HashMap<String, Typeface>();

    /**
     * loads typeface with cache
     */
    public static Typeface getTypeface(Context context, int fontAssetId) {
        String fontAssetName = context.getString(fontAssetId);
        Typeface t = loadTypeface(context, fontAssetName);

        return t;
    }

    /**
     * loads typeface with cache
     */
    public static Typeface loadTypeface(Context context, String fontAssetName) {
        if (typefaceCache == null) typefaceCache = new HashMap<String, Typeface>();

        // Lookup and creation run under the map's lock, so concurrent callers for one name create
        // it once. Typeface.DEFAULT is returned only if creation yields null, and that fallback is
        // not cached.
        synchronized (typefaceCache) {
            Typeface t = typefaceCache.get(fontAssetName);
            if (t != null) {
                return t;
            }
            t = Typeface.createFromAsset(context.getAssets(), fontAssetName);
            if (t != null) {
                typefaceCache.put(fontAssetName, t);
                return t;
            }
        }
        return Typeface.DEFAULT;
    }


    public static void applyTypeface(Context context, String fontAssetName, TextView textView) {
        Typeface typeface = loadTypeface(context, fontAssetName);
        if (typeface != null && textView != null) {
            textView.setTypeface(typeface);
        }
    }
}
