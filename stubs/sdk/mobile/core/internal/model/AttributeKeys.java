// Stand-in for the Forter fraud SDK's account id keys (sdk.mobile.core internals, not served).
package sdk.mobile.core.internal.model;

public enum AttributeKeys {
    MERCHANT_ACCOUNT_ID
}
