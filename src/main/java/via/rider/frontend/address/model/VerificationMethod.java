/*
 * Converts the verification channels to and from lowercase JSON text, so SMS is written as sms,
 * and sms, Sms or SMS all read back as SMS.
 */
package via.rider.frontend.address.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.HashMap;
import java.util.Map;

public enum VerificationMethod {

    SMS, CALL;

    private static Map<String, VerificationMethod> namesMap = new HashMap<>();

    static {
        namesMap.put(SMS.name().toLowerCase(), SMS);
        namesMap.put(CALL.name().toLowerCase(), CALL);
    }

    @JsonCreator
    public static VerificationMethod forValue(String name) {
        // Unknown text returns null; null text throws from toLowerCase.
        return namesMap.get(name.toLowerCase());
    }

    @JsonValue
    public String toValue() {
        return name().toLowerCase();
    }
}
