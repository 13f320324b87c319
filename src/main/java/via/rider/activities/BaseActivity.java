package via.rider.activities;

public abstract class BaseActivity extends ToolbarBaseActivity {
}
