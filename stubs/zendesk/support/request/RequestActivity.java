// Stand-in for the Zendesk support SDK (zendesk.support.request.RequestActivity, not served): the app
// only builds its configuration, to hand to the help centre.
package zendesk.support.request;

/**
 * Not an Activity, unlike the SDK's request screen.
 */
public final class RequestActivity {
    private RequestActivity() {
    }

    public static RequestUiConfig.Builder builder() {
        return new RequestUiConfig.Builder();
    }
}
