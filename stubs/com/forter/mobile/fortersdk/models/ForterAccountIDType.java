// Stand-in for the Forter fraud SDK's account id types (not served).
package com.forter.mobile.fortersdk.models;

public enum ForterAccountIDType {
    MERCHANT_ACCOUNT_ID
}
