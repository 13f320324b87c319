/*
 * Sets the layout and wires the toolbar during onCreate, so subclasses have a ready action bar
 * right after calling super.onCreate. Subclasses change the toolbar id, icon and up-button
 * description by overriding the getters. The icon and its description can also be replaced later
 * through setHomeIndicator.
 */
package via.rider.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import tours.tpmr.R;

/**
 * Base of the screens with a toolbar: the content comes from {@link #getLayoutResId()}, the
 * toolbar ({@link #getToolbarResId()}) becomes the action bar with {@link #getToolbarNavIcon()}
 * as its up button, and that button goes back.
 */
public abstract class ToolbarBaseActivity extends BaseRiderActivity {

    /**
     * Stays null when the layout has no Toolbar at getToolbarResId.
     */
    protected Toolbar toolbar;

    public abstract int getLayoutResId();

    public int getToolbarResId() {
        return R.id.toolbar;
    }

    protected int getToolbarNavIcon() {
        return R.drawable.ic_keyboard_arrow_left_white_24dp;
    }

    protected int getHomeContentDescriptionResId() {
        return R.string.abc_action_bar_up_description;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        initToolbar();
    }

    protected void initToolbar() {
        View view = findViewById(getToolbarResId());
        // If that view is missing or is not a Toolbar, all toolbar setup is skipped, including the
        // up button and its icon.
        if (!(view instanceof Toolbar)) {
            return;
        }
        toolbar = (Toolbar) view;
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The layouts carry their own title views.
            actionBar.setDisplayShowTitleEnabled(false);
        }
        setHomeIndicator(getToolbarNavIcon());
    }

    protected void setHomeIndicator(int iconResId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The content description is set together with the icon, so accessibility reads the
            // up-button label for whichever icon is shown.
            actionBar.setHomeAsUpIndicator(iconResId);
            actionBar.setHomeActionContentDescription(getHomeContentDescriptionResId());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up button behaves exactly like back, so overriding onBackPressed changes both.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
