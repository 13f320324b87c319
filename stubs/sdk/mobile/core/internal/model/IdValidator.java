// Stand-in for the Forter fraud SDK's id validator (sdk.mobile.core internals, not served): an id
// must be non-blank.
package sdk.mobile.core.internal.model;

public final class IdValidator {
    private IdValidator() {
    }

    public static boolean validate(AttributeKeys key, String value) {
        return key != null && value != null && !value.trim().isEmpty();
    }
}
