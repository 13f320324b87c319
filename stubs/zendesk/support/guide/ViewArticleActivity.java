// Stand-in for the Zendesk support SDK (zendesk.support.guide.ViewArticleActivity, not served): the app
// only builds its configuration, to hand to the help centre.
package zendesk.support.guide;

/**
 * Not an Activity, unlike the SDK's article screen.
 */
public final class ViewArticleActivity {
    private ViewArticleActivity() {
    }

    public static ArticleUiConfig.Builder builder() {
        return new ArticleUiConfig.Builder();
    }
}
