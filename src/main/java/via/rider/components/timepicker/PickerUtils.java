/*
 * Static helper whose listener-reset hook ProposalPreschedulingView calls on each picker touch.
 */
package via.rider.components.timepicker;

public final class PickerUtils {

    // Intentionally does nothing.
    public static void resetListener(WheelDayPicker.OnDaySelectedListener listener) {
    }
}
