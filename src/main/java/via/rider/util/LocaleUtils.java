/*
 * Builds an HTTP Accept-Language value from the device's ordered language list, giving the first
 * language no weight and each later one a falling q value, with the default locale as a fallback.
 */
package via.rider.util;

import android.content.Context;

import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import java.util.Locale;

/**
 * The device languages in HTTP Accept-Language form.
 */
public class LocaleUtils {

    /**
     * For example "he-IL,en-US;q=0.9": each language after the first gets a lower weight.
     */
    public static String getAcceptLanguage(Context context) {
        LocaleListCompat locales = ConfigurationCompat.getLocales(context.getResources().getConfiguration());
        StringBuilder header = new StringBuilder();
        // At most nine languages are written, so the weights run from 0.9 down to 0.2 and always
        // stay one decimal digit.
        for (int i = 0; i < locales.size() && i < 9; i++) {
            Locale locale = locales.get(i);
            if (header.length() > 0) {
                header.append(',');
            }
            header.append(locale.toLanguageTag());
            if (i > 0) {
                header.append(";q=0.").append(10 - i);
            }
        }
        // An empty locale list yields only the default locale's tag, with no weight.
        return header.length() > 0 ? header.toString() : Locale.getDefault().toLanguageTag();
    }
}
