// Stand-in for the Forter payments SDK's attribute keys (sdk.payments.core internals, not served).
package sdk.payments.core.attributes.keys;

public enum AttributeKeys {
    MERCHANT_ACCOUNT_ID
}
