// Stand-in for the Forter fraud SDK's site check (sdk.mobile.core internals, not served). No
// service is reached, so no site is confirmed: the answer is never the accepted code (8).
package sdk.mobile.core.internal.network;

public class ConnectionChecker {
    public static final int UNREACHABLE = -1;

    public int check(String siteId, String mobileUid) {
        return UNREACHABLE;
    }
}
