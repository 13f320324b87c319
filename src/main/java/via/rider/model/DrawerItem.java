package via.rider.model;

import java.io.Serializable;

/**
 * Navigation drawer items.
 */
public enum DrawerItem implements Serializable {
    /**
     * Edit profile.
     */
    DRAWER_EDIT_PROFILE,
    /**
     * Inbox(marketing) item.
     */
    DRAWER_INBOX,
    /**
     * viaPass item.
     */
    DRAWER_VIAPASS,
    /**
     * Ride Credit item.
     */
    DRAWER_RIDECREDIT,
    /**
     * Billing data
     */
    DRAWER_BILLING,
    /**
     * Scheduled rides.
     */
    DRAWER_MY_NEXT_JOURNEYS,
    /**
     * History.
     */
    DRAWER_HISTORY,
    /**
     * Saved places.
     */
    DRAWER_FAVORITES,
    /**
     * Promo codes.
     */
    DRAWER_PROMO_CODES,
    /**
     * Refer a friend.
     */
    DRAWER_SHARE,
    /**
     * Send feedback.
     */
    DRAWER_FEEDBACK,
    /**
     * Support Center.
     */
    DRAWER_SUPPORT_CENTER,
    /**
     * External App Link
     */
    DRAWER_EXTERNAL_APP_LINK
}
