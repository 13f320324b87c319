/*
 * Lists the actions an announcement or feedback button may carry, matched against the server's
 * action value by exact constant name.
 */
package via.rider.frontend.entity.ride;

/**
 * What a button of an announcement does; a value this app does not know reads as null.
 */
public enum AnnouncementAction {
    BOARD_RIDE, DISMISS, ESTIMATE_DISMISS, ESTIMATE_YES, OPEN_BILLING, OPEN_CAMERA_PERMISSION, OPEN_MAIL, OPEN_PROMO, OPEN_SUBSCRIPTION_FORM, OPEN_URL, RESEND_EMAIL, UPDATE_IMPOSSIBLE_DISMISS, UPDATE_IMPOSSIBLE_REBOOK, UPDATE_POSSIBLE
}
