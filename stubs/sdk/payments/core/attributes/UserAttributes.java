// Stand-in for the Forter payments SDK's user attributes (sdk.payments.core internals, not served):
// an in-memory store; nothing is sent.
package sdk.payments.core.attributes;

import java.util.EnumMap;
import java.util.Map;

import sdk.payments.core.attributes.keys.AttributeKeys;

public final class UserAttributes {
    private static final UserAttributes INSTANCE = new UserAttributes();
    private final Map<AttributeKeys, String> values = new EnumMap<>(AttributeKeys.class);

    public static UserAttributes getInstance() {
        return INSTANCE;
    }

    public synchronized String put(AttributeKeys key, String value) {
        return values.put(key, value);
    }
}
