/*
 * Renaming a constant changes the JSON text Jackson accepts for it.
 */
package via.rider.frontend.entity.support.action.type;

/**
 * The support actions the app knows, spelled as the server sends them.
 */
public enum SupportActionType {
    CallDriver, NativeWeb, OpenChat, OpenFAQ, OpenHelpCenter, ActionTypeEmail
}
