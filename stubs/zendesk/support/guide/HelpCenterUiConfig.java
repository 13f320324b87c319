// Stand-in for the Zendesk support SDK (zendesk.support.guide, not served): the help centre screen's
// configuration and the intent that opens it.
package zendesk.support.guide;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zendesk.support.UiConfig;

public class HelpCenterUiConfig implements UiConfig {
    static final String EXTRA_CONFIG = "zendesk.support.guide.HELP_CENTER_CONFIG";
    static final String EXTRA_OTHER_CONFIGS = "zendesk.support.guide.OTHER_CONFIGS";

    boolean categoriesCollapsed;
    boolean contactUsButtonVisible = true;
    boolean showConversationsMenuButton = true;
    final ArrayList<Long> categoryIds = new ArrayList<>();

    public static class Builder {
        private final HelpCenterUiConfig config = new HelpCenterUiConfig();

        public Builder withCategoriesCollapsed(boolean collapsed) {
            config.categoriesCollapsed = collapsed;
            return this;
        }

        public Builder withContactUsButtonVisible(boolean visible) {
            config.contactUsButtonVisible = visible;
            return this;
        }

        public Builder withShowConversationsMenuButton(boolean show) {
            config.showConversationsMenuButton = show;
            return this;
        }

        public Builder withArticlesForCategoryIds(Long... ids) {
            config.categoryIds.addAll(Arrays.asList(ids));
            return this;
        }

        public Intent intent(Context context, UiConfig... others) {
            List<UiConfig> list = Arrays.asList(others);
            return new Intent(context, HelpCenterActivity.class)
                    .putExtra(EXTRA_CONFIG, config)
                    .putExtra(EXTRA_OTHER_CONFIGS, new ArrayList<>(list));
        }
    }
}
