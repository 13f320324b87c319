/*
 * Takes all its behaviour from AddPassengerAccessibilityDelegate, handing it the PassengersBubble
 * unchanged.
 */
package via.rider.components.map;

/**
 * Reads the remove-passenger icon as a button, followed by the current passenger count.
 */
class RemovePassengerAccessibilityDelegate extends AddPassengerAccessibilityDelegate {

    RemovePassengerAccessibilityDelegate(PassengersBubble bubble) {
        super(bubble);
    }
}
