package via.rider.util;

import java.util.Map;

public final class CurrencyUtil {

    private static final Map<String, String> currencyCodes = new CurrencySymbolMap();

    /**
     * @param key the one of currencyCodes key
     * @return currency code of {@param key}, or "USD" if no matching key is found.
     */
    public static String currencyCodeFor(String key) {
        // An unknown or null key falls back to "USD" rather than returning null.
        return currencyCodes.containsKey(key)
                ? currencyCodes.get(key)
                : "USD";
    }

    /**
     * Format money amount for display to user.
     * @param amount in cents
     * @return the amount in whole currency units
     */
    public static String formatPrice(float amount) {
        // Float division, so 1250 gives "12.5" and 1200 gives "12.0"; no currency symbol or fixed
        // decimals are applied.
        return String.valueOf(amount / 100);
    }

}
