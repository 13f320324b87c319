// Stand-in for the Zendesk support SDK (zendesk.support.guide, not served): the article screen's
// configuration.
package zendesk.support.guide;

import zendesk.support.UiConfig;

public class ArticleUiConfig implements UiConfig {
    boolean contactUsButtonVisible = true;

    public static class Builder {
        private final ArticleUiConfig config = new ArticleUiConfig();

        public Builder withContactUsButtonVisible(boolean visible) {
            config.contactUsButtonVisible = visible;
            return this;
        }

        public UiConfig config() {
            return config;
        }
    }
}
