/*
 * Carries a single boolean flag, set at construction, with no setter.
 */
package via.rider.eventbus.event;

public class FlagEvent {
    private boolean flagSet;

    public FlagEvent(boolean flagSet) {
        this.flagSet = flagSet;
    }

    public boolean isFlagSet() {
        return flagSet;
    }
}
