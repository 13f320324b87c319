/*
 * Drawer toggle that adds app behaviour to the standard ActionBarDrawerToggle callbacks. Opening
 * or closing the drawer posts a matching event on the application event bus. Opening also, when an
 * activity is set, schedules a talkback announcement if touch exploration is on and logs an "Open
 * Menu" analytics event, with unread-message counts when the notifications center feature is on.
 * The keyboard is hidden whenever the drawer starts settling, and setNavigationEnabled toggles the
 * hamburger indicator and re-syncs it.
 */
package via.rider.components;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.mparticle.MParticle;

import java.util.HashMap;
import java.util.Map;

import via.rider.ViaRiderApplication;
import via.rider.eventbus.event.DrawerClosedEvent;
import via.rider.eventbus.event.DrawerOpenedEvent;
import via.rider.repository.FeatureToggleRepository;
import via.rider.util.AnalyticsLogger;
import via.rider.util.AppBadgeHelper;
import via.rider.util.KeyboardUtils;
import via.rider.util.UiUtils;
import via.rider.util.ViaLogger;

public class NavigationDrawerToggle extends ActionBarDrawerToggle {
    private static final ViaLogger LOG = ViaLogger.create(NavigationDrawerToggle.class);

    private AccessibilityManager accessibilityManager;
    private FeatureToggleRepository featureToggleRepository;
    Activity activity;
    DrawerLayout mDrawerLayout;

    public NavigationDrawerToggle(Activity activity, DrawerLayout drawerLayout, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.activity = activity;
        // The accessibility and feature-toggle services are taken from the application instance,
        // not the activity, so they are set even if the activity passed in is null.
        accessibilityManager = (AccessibilityManager) ViaRiderApplication.getInstance().getSystemService(Context.ACCESSIBILITY_SERVICE);
        featureToggleRepository = new FeatureToggleRepository(ViaRiderApplication.getInstance());
        this.mDrawerLayout = drawerLayout;
    }

    /**
     * Called when a drawer has settled in a completely closed state.
     *
     * @param drawerView Drawer view that is now closed
     */
    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);

        // Posted after super so listeners see the drawer already closed.
        ViaRiderApplication.getInstance().getEventBus().post(new DrawerClosedEvent());
    }

    /**
     * Called when a drawer has settled in a completely open state.
     * The drawer is interactive at this point.
     *
     * @param drawerView Drawer view that is now open
     */
    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        ViaRiderApplication.getInstance().getEventBus().post(new DrawerOpenedEvent());

        // With no activity the open event is still posted above, but the announcement and
        // analytics are skipped.
        if (activity == null) {
            return;
        }

        try {
            if (accessibilityManager != null && accessibilityManager.isTouchExplorationEnabled()) {
                // The 500 ms delay lets the drawer's own accessibility events finish before
                // MenuExitAnnouncer speaks.
                UiUtils.postDelayed(new MenuExitAnnouncer(this), 500L);
            }

            if (featureToggleRepository.showNotificationsCenter()) {
                int unreadCount = AppBadgeHelper.getUnreadCount();
                // For example, 3 unread messages give is_unread_msgs "yes" and num_unread_msgs
                // "3"; 0 gives "no" and "0".
                String hasUnreadMsgsYesNo = unreadCount > 0 ? "yes" : "no";

                Map<String, String> attributes = new HashMap<>();
                attributes.put("is_unread_msgs", hasUnreadMsgsYesNo);
                attributes.put("num_unread_msgs", String.valueOf(unreadCount));

                AnalyticsLogger.logEvent("Open Menu", MParticle.EventType.Other, attributes);

                LOG.debug2("INBOX_CHECK, MPARTICLE_EVENT_MENU_OPEN = " + unreadCount);
            } else {
                AnalyticsLogger.logEventName("Open Menu");
            }
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Called when a drawer's scroll state changes.
     *
     * @param newState The new drawer scroll state
     */
    @Override
    public void onDrawerStateChanged(int newState) {
        super.onDrawerStateChanged(newState);

        // Settling covers both opening and closing, so the keyboard is hidden as soon as the
        // drawer starts moving to either state.
        if (newState == DrawerLayout.STATE_SETTLING) {
            KeyboardUtils.hideKeyboard(activity);
        }
    }

    public void setNavigationEnabled(boolean navigationEnabled) {
        // IDLE or DRAGGING is passed through onDrawerStateChanged so the base toggle updates its
        // state. Neither value is STATE_SETTLING, so this call never hides the keyboard.
        onDrawerStateChanged(navigationEnabled ? DrawerLayout.STATE_IDLE : DrawerLayout.STATE_DRAGGING);

        setDrawerIndicatorEnabled(navigationEnabled);
        // syncState redraws the indicator right away to match the enabled flag just set.
        syncState();
    }
}
