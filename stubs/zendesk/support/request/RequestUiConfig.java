// Stand-in for the Zendesk support SDK (zendesk.support.request, not served): the request screen's
// configuration.
package zendesk.support.request;

import zendesk.support.UiConfig;

public class RequestUiConfig implements UiConfig {
    public static class Builder {
        public UiConfig config() {
            return new RequestUiConfig();
        }
    }
}
