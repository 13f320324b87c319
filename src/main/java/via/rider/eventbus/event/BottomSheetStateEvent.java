/*
 * Immutable event with one flag fixed at construction: true when the sheet is shown, false when
 * hidden.
 */
package via.rider.eventbus.event;

/**
 * Whether the bottom sheet is shown.
 */
public class BottomSheetStateEvent {
    private final boolean visible;

    public BottomSheetStateEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
