/*
 * DrawerLayout whose drawer sits at the start edge, with a colorPrimary status bar background set
 * in every constructor. It adds helpers to query, toggle and lock that drawer, and a toggle that
 * can be made to do nothing in kiosk mode.
 */
package via.rider.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import tours.tpmr.R;

import via.rider.config2.AppConfig;

public class ViaDrawerLayout extends DrawerLayout
{

    // region Constructors
    public ViaDrawerLayout(@NonNull Context context)
    {
        super(context);
        initStatusBar();
    }

    public ViaDrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initStatusBar();
    }

    public ViaDrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initStatusBar();
    }

    private void initStatusBar()
    {
        int statusBarLightColor = getResources().getColor(R.color.colorPrimary);
        setStatusBarBackgroundColor(statusBarLightColor);
    }
    // endregion

    // region Utility Methods

    public boolean isMenuOpen()
    {
        // Gravity.START means the left edge in left-to-right layouts and the right edge in
        // right-to-left layouts.
        return isDrawerOpen(Gravity.START);
    }

    /**
     * With checkKiosk true the toggle does nothing in kiosk mode; with false it toggles
     * regardless.
     */
    public void toggleDrawer(boolean checkKiosk)
    {
        if (checkKiosk && AppConfig.KioskConfig.isKioskModeEnabled())
        {
            return;
        }

        if (isMenuOpen())
        {
            closeDrawer(Gravity.START);
        }
        else
        {
            openDrawer(Gravity.START);
        }
    }

    /**
     * Disabling uses LOCK_MODE_LOCKED_CLOSED, which closes the drawer and blocks user swipes.
     */
    public void setDrawerEnabled(boolean enabled)
    {
        int lockMode = enabled ? LOCK_MODE_UNLOCKED : LOCK_MODE_LOCKED_CLOSED;
        setDrawerLockMode(lockMode);
    }
    // endregion
}
