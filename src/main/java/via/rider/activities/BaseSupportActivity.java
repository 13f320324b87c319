package via.rider.activities;

/**
 * Base of the ride history details screen: the support plumbing of {@link SupportCenterBaseActivity}.
 */
public abstract class BaseSupportActivity extends SupportCenterBaseActivity {
}
