package via.rider.activities;

/**
 * Base of the payment and map screens (BaseGoogleApiActivity): the rider plumbing of
 * {@link BaseRiderActivity} with the toolbar and layout of {@link ToolbarBaseActivity}.
 */
public abstract class BaseActivity extends ToolbarBaseActivity {
}
