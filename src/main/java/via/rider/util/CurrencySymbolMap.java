/*
 * Maps three currency symbols to their ISO 4217 codes in a fixed map.
 */
package via.rider.util;

import java.util.HashMap;

final class CurrencySymbolMap extends HashMap<String, String> {
    CurrencySymbolMap() {
        put("$", "USD");
        put("€", "EUR");
        put("£", "GBP");
    }
}
