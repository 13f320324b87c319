package via.rider.activities;

/**
 * Toolbar screen of the account editor; the toolbar, layout and up button come from
 * {@link ToolbarBaseActivity}.
 */
public abstract class ToolbarActivity extends ToolbarBaseActivity {
}
