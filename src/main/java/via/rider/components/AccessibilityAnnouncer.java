/*
 * Runnable that, when run, makes the given CustomEditText announce the stored message to
 * accessibility services.
 */
package via.rider.components;

class AccessibilityAnnouncer implements Runnable {
    final CustomEditText editText;
    final String message;

    AccessibilityAnnouncer(CustomEditText editText, String message) {
        this.editText = editText;
        this.message = message;
    }

    @Override
    public void run() {
        editText.announceForAccessibility(message);
    }
}
